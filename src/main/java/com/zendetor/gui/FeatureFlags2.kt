package com.zendetor.gui

/**
 * The host's display settings (ParticleWallet.show*, hide*, display/priority lists) as the
 * screens read them.
 */
object FeatureFlags2 {
    var hideWalletManager = false
    var hideAppearance = false
    var hideLanguage = false
    var hideBack = false
    var showAddToken = true
    // test networks shown (ParticleWallet.showTestNetworks)
    var enabled = false
    var forceChainChange = false
    var displayTokenAddresses: List<String> = emptyList()
    var displayNftAddresses: List<String> = emptyList()
    var priorityTokenAddresses: List<String> = emptyList()
    var priorityNftAddresses: List<String> = emptyList()

    // tokens shown even without a balance: fetched with the others and seeded at zero
    val splTokenAddresses get() = displayTokenAddresses
    val evmTokenAddresses get() = priorityTokenAddresses

    fun isDisplayAllSelected() = displayTokenAddresses.isNotEmpty()
    fun isSplTokenEnabled() = displayTokenAddresses.isNotEmpty()
}
