package com.zendetor.base.analytics

enum class AnalyticsAction {
    OPEN,
    LOGIN,
    SIGN,
    OPEN_WALLET,
}

enum class AnalyticsLoginType {
    PARTICLE,
    PRIVATE_KEY,
    WALLETCONNECT,
    METAMASK,
    RAINBOW,
    TRUST,
    IM_TOKEN,
    BIT_KEEP,
    PHANTOM,
    OTHER,
}

/** The name an event carries for this action, e.g. "open_wallet". */
fun AnalyticsAction.value(): String = name.lowercase()

/** The name an event carries for this login type, e.g. "metamask". */
fun AnalyticsLoginType.value(): String = name.lowercase()
