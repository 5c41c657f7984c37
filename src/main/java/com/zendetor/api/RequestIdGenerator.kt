package com.zendetor.api

/**
 * Ids of JSON-RPC requests; callers pass a fresh random UUID text.
 */
object RequestIdGenerator {
    fun generate(seed: String): String = seed
}
