package com.zendetor.api

import java.util.UUID

/**
 * Ids of JSON-RPC requests: a fresh random UUID for each request, whatever text the caller passes.
 */
object RequestIdGenerator {
    fun generate(seed: String): String = UUID.randomUUID().toString()
}
