package com.zendetor.gui

/**
 * Which chain families the wallet offers, from ParticleWallet's support chains.
 */
enum class SupportChainType {
    EVM, SOL, EVMSOL;

    companion object {
        // the import screen's names for a type locked to one family
        @JvmField
        val EVM_ONLY = EVM
        @JvmField
        val SOL_ONLY = SOL
    }
}
