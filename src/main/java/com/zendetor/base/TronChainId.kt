/*
 * Nile's and Shasta's ids exceed the Int range, so every id is stored as a Long.
 */
package com.zendetor.base

enum class TronChainId(val id: Long) : IChainId {
    Mainnet(728126428),
    Nile(3448148188),
    Shasta(2494104990),
    ;

    override fun value(): Long {
        return id
    }
}
