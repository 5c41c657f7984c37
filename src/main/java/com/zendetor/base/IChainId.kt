package com.zendetor.base

/**
 * A chain family's network id; value() is the numeric chain id.
 */
interface IChainId {
    fun value(): Long
}
