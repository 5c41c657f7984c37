package com.zendetor.base

/**
 * Swap Support Type
 */
enum class SupportedSwapType {
    /**
     * Support for native SDK
     */
    Native,

    /**
     * Support For DApp
     */
    DApp,

    /**
     * Not Support
     */
    None
}
