/*
 * Enumerates supported chain families with their native-token symbol, display name, evm1559support
 * flag, swap mode and optional buy-chain id. getNetwork reads the globally selected chain from
 * ParticleNetwork rather than the constant it is called on.
 */
package com.zendetor.base

/**
 * symbol is not unique, since Ethereum, Arbitrum, Aurora, Optimism, Scroll and zkSync all use
 * "ETH", so it cannot identify a constant; supportBuyChainId is null for most entries.
 */
enum class ChainName(
    val symbol: String,
    val displayName: String,
    val evm1559support: Boolean,
    val swapType: SupportedSwapType,
    val supportBuyChainId: IChainId?
) {
    Solana("SOL", "Solana", false, SupportedSwapType.Native, SolanaChainId.Mainnet),
    Ethereum("ETH", "Ethereum", true, SupportedSwapType.Native, EthereumChainId.Mainnet),
    Avalanche("AVAX", "Avalanche", true, SupportedSwapType.Native, null),
    Polygon("MATIC", "Polygon", true, SupportedSwapType.Native, PolygonChainId.Mainnet),
    Moonbeam("GLMR", "Moonbeam", true, SupportedSwapType.DApp, null),
    Moonriver("MOVR", "Moonriver", true, SupportedSwapType.DApp, null),
    Heco("HT", "Heco", true, SupportedSwapType.DApp, null),
    BSC("BNB", "BNB Chain", false, SupportedSwapType.Native, BscChainId.Mainnet),
    Fantom("FTM", "Fantom", false, SupportedSwapType.Native, null),
    Arbitrum("ETH", "Arbitrum", true, SupportedSwapType.Native, ArbitrumChainId.One),
    Harmony("ONE", "Harmony", false, SupportedSwapType.DApp, null),
    Aurora("ETH", "Aurora", false, SupportedSwapType.DApp, null),
    Optimism("ETH", "Optimism", false, SupportedSwapType.Native, OptimismChainId.Mainnet),
    KCC("KCS", "KCC", false, SupportedSwapType.DApp, null),
    PlatON("LAT", "PlatON", false, SupportedSwapType.DApp, null),
    Tron("TRX", "Tron", false, SupportedSwapType.None, TronChainId.Mainnet),
    OKC("OKT", "OKC", false, SupportedSwapType.DApp, null),
    ThunderCore("TT", "ThunderCore", false, SupportedSwapType.DApp, null),
    Cronos("CRO", "Cronos", true, SupportedSwapType.DApp, null),
    OasisEmerald("ROSE", "OasisEmerald", false, SupportedSwapType.DApp, null),
    Gnosis("XDAI", "Gnosis", true, SupportedSwapType.Native, null),
    Celo("CELO", "Celo", false, SupportedSwapType.DApp, null),
    Klaytn("KLAY", "Klaytn", false, SupportedSwapType.Native, null),
    Scroll("ETH", "Scroll", false, SupportedSwapType.DApp, null),
    zkSync("ETH", "zkSync Era", true, SupportedSwapType.None, null),
    Metis("METIS", "Metis", false, SupportedSwapType.DApp, null),
    ;

    /**
     * Delegates to Enum.toString, so it returns the constant name, for example "BSC" rather than
     * the displayName "BNB Chain".
     */
    override fun toString(): String {
        return super.toString()
    }

    /**
     * Every constant returns the same value, chosen by ParticleNetwork.chainInfo.chainName: if the
     * current chain is BSC, ChainName.Solana.getNetwork() returns "Binance Smart Chain", and
     * chains other than the five listed yield an empty string.
     */
    fun getNetwork(): String {
        return if (ParticleNetwork.chainInfo.chainName == Solana)
            "Solana"
        else if (ParticleNetwork.chainInfo.chainName == Ethereum) {
            "Ethereum"
        } else if (ParticleNetwork.chainInfo.chainName == BSC) {
            "Binance Smart Chain"
        } else if (ParticleNetwork.chainInfo.chainName == Avalanche) {
            "Avalanche"
        } else if (ParticleNetwork.chainInfo.chainName == Polygon) {
            "Polygon"
        } else
            ""
    }
}
