package com.zendetor.gui

/**
 * What the chain picker is opened for: changing the wallet's chain or the swap's chain.
 */
enum class ChainChangeType {
    CHANGE, SWAP
}

typealias SwapMode = ChainChangeType
