/*
 * Maps a chain's id to a fixed RPC endpoint URL for that network, and the rpcUrl property exposes
 * the same lookup to Java callers under the getter name rpcUrl.
 */
package com.zendetor.base

fun ChainInfo.getRpcUrl(): String {
    // The when compares chainId with enum constants from each chain family by equality, so the
    // receiver's concrete chain class plays no part and two chains with the same id get the same
    // URL.
    return when (chainId) {
        // Solana ids and any id not listed, such as those of Cronos or Celo, yield an empty
        // string, so callers cannot tell an unlisted chain from a Solana one by the result.
        SolanaChainId.Mainnet -> ""
        SolanaChainId.Testnet -> ""
        SolanaChainId.Devnet -> ""
        EthereumChainId.Mainnet -> "https://mainnet.infura.io/v3/YOUR_INFURA_PROJECT_ID"
        EthereumChainId.Goerli -> "https://goerli.infura.io/v3/YOUR_INFURA_PROJECT_ID"
        BscChainId.Mainnet -> "https://bsc-dataseed1.binance.org/"
        BscChainId.Testnet -> "https://data-seed-prebsc-1-s1.binance.org:8545/"
        PolygonChainId.Mainnet -> "https://polygon-rpc.com/"
        PolygonChainId.Mumbai -> "https://matic-mumbai.chainstacklabs.com/"
        ArbitrumChainId.One -> "https://arb1.arbitrum.io/rpc"
        ArbitrumChainId.Nova -> "https://kovan4.arbitrum.io/rpc"
        ArbitrumChainId.Goerli -> "https://goerli.arbitrum.io/rpc"
        AuroraChainId.Mainnet -> "https://mainnet.aurora.dev/"
        AuroraChainId.Testnet -> "https://testnet.aurora.dev/"
        AvalancheChainId.Mainnet -> "https://api.avax.network/ext/bc/C/rpc"
        AvalancheChainId.Testnet -> "https://api.avax-test.network/ext/bc/C/rpc"
        FantomChainId.Mainnet -> "https://rpcapi.fantom.network/"
        FantomChainId.Testnet -> "https://rpc.testnet.fantom.network/"
        HarmonyChainId.Mainnet -> "https://api.harmony.one"
        HarmonyChainId.Testnet -> "https://api.s0.b.hmny.io"
        HecoChainId.Mainnet -> "https://http-mainnet.hecochain.com"
        HecoChainId.Testnet -> "https://http-testnet.hecochain.com"
        KCCChainId.Mainnet -> "https://rpc-mainnet.kcc.network"
        KCCChainId.Testnet -> "https://rpc-testnet.kcc.network"
        OptimismChainId.Mainnet -> "https://rpc.ankr.com/optimism"
        OptimismChainId.Goerli -> "https://goerli.optimism.io"
        PlatONChainId.Mainnet -> "https://openapi2.platon.network/rpc"
        PlatONChainId.Testnet -> "https://devnetopenapi2.platon.network/rpc"
        MoonbeamChainId.Mainnet -> "https://rpc.api.moonbeam.network"
        MoonbeamChainId.Testnet -> "https://rpc.api.moonbase.moonbeam.network"
        MoonriverChainId.Mainnet -> "https://rpc.api.moonriver.moonbeam.network"
        // Moonriver's testnet shares its URL with MoonbeamChainId.Testnet, so both testnets
        // resolve to the same endpoint.
        MoonriverChainId.Testnet -> "https://rpc.api.moonbase.moonbeam.network"
        else -> ""
    }
}

/** The form the WalletConnect adapters read: the same endpoint as getRpcUrl(). */
@get:JvmName("rpcUrl")
val ChainInfo.rpcUrl: String
    get() = getRpcUrl()
