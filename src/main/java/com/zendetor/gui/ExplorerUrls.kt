/*
 * Builds block-explorer, swap and favicon links for the chain currently selected in
 * ParticleNetwork. Two shared mutable maps, keyed by Long chain id, hold explorer base URLs and
 * swap pages. Each link method reads the current chain and resolves a base URL, falling back to
 * etherscan for unknown ids. It then picks a path format by the chain's class, with Solana sent to
 * solscan plus a cluster query from getClusterParam. Every call reads the chain again, so results
 * follow whatever chain is selected at call time.
 */
package com.zendetor.gui

import com.zendetor.base.ArbitrumChainId
import com.zendetor.base.AuroraChainId
import com.zendetor.base.BscChain
import com.zendetor.base.CeloChainId
import com.zendetor.base.ChainInfo
import com.zendetor.base.CronosChainId
import com.zendetor.base.EthereumChain
import com.zendetor.base.GnosisChainId
import com.zendetor.base.HarmonyChainId
import com.zendetor.base.HecoChainId
import com.zendetor.base.KCCChainId
import com.zendetor.base.KlaytnChainId
import com.zendetor.base.MetisChainId
import com.zendetor.base.MoonbeamChainId
import com.zendetor.base.MoonriverChainId
import com.zendetor.base.OKCChainId
import com.zendetor.base.OasisEmeraldChainId
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.PlatONChainId
import com.zendetor.base.PolygonChain
import com.zendetor.base.ScrollChainId
import com.zendetor.base.SolanaChain
import com.zendetor.base.SolanaChainId
import com.zendetor.base.ThunderCoreChain
import com.zendetor.base.ThunderCoreChainId
import com.zendetor.base.TronChain
import com.zendetor.base.ZkSyncChainId
import com.zendetor.gui.utils.QueryEvmType
import com.zendetor.gui.utils.QueryType
import java.net.URLEncoder

object ExplorerUrls {

    /**
     * Explorer base URLs keyed by numeric chain id, mixing literal ids with ids taken from the
     * chain-id types. Lookups that miss fall back to etherscanUrl in the methods below. The map is
     * mutable and global, so entries added at runtime affect every later link.
     */
    val explorerUrls = mutableMapOf<Long, String>().apply {
        put(1L, "https://etherscan.io")
        put(3L, "https://ropsten.etherscan.io")
        put(4L, "https://rinkeby.etherscan.io")
        put(5L, "https://goerli.etherscan.io")
        put(42L, "https://kovan.etherscan.io")
        put(56L, "https://bscscan.com")
        put(97L, "https://testnet.bscscan.com")
        put(43114L, "https://snowtrace.io")
        put(43113L, "https://testnet.snowtrace.io")
        put(137L, "https://polygonscan.com")
        put(80001L, "https://mumbai.polygonscan.com")
        put(250L, "https://ftmscan.com")
        put(4002L, "https://testnet.ftmscan.com")
        put(42161L, "https://arbiscan.io")
        put(421613L, "https://goerli.arbiscan.io")
        put(1284L, "https://moonscan.io")
        put(1287L, "https://moonbase.moonscan.io")
        put(1285L, "https://moonriver.moonscan.io")
        put(1287L, "https://moonbase.moonscan.io")
        put(128L, "https://hecoinfo.com")
        put(256L, "https://testnet.hecoinfo.com")
        put(1313161554L, "https://aurorascan.dev")
        put(1313161555L, "https://testnet.aurorascan.dev")
        put(1666600000L, "https://explorer.harmony.one")
        put(1666700000L, "https://explorer.testnet.harmony.one")
        put(10L, "https://optimistic.etherscan.io")
        put(69L, "https://kovan-optimistic.etherscan.io")
        put(3L, "https://ropsten.etherscan.io")
        put(4L, "https://kovan.etherscan.io")
        put(10L, "https://optimistic.etherscan.io")
        put(69L, "https://kovan-optimistic.etherscan.io")
        put(420L, "https://goerli-optimism.etherscan.io")
        put(321L, "https://scan.kcc.io")
        put(322L, "https://scan-testnet.kcc.network")
        put(210425L, "https://scan.platon.network")
        put(2203181L, "https://devnetscan.platon.network")
        put(728126428L, "https://tronscan.org")
        put(3448148188L, "https://nile.tronscan.org")
        put(2494104990L, "https://shasta.tronscan.org")
        put(66L, "https://www.oklink.com/okc")
        put(65L, "https://www.oklink.com/okc-test")
        put(108L, "https://viewblock.io/thundercore")
        put(18L, "https://explorer-testnet.thundercore.com")
        put(25L, "https://cronoscan.com")
        put(338L, "https://testnet.cronoscan.com")
        put(OasisEmeraldChainId.Mainnet.value(), "https://explorer.emerald.oasis.dev")
        put(OasisEmeraldChainId.Testnet.value(), "https://testnet.explorer.emerald.oasis.dev")
        put(GnosisChainId.Mainnet.value(), "https://gnosisscan.io")
        put(GnosisChainId.Testnet.value(), "https://blockscout.com/gnosis/chiado")
        put(CeloChainId.Mainnet.value(), "https://explorer.celo.org/mainnet")
        put(CeloChainId.Testnet.value(), "https://explorer.celo.org/alfajores")
        put(KlaytnChainId.Mainnet.value(), "https://scope.klaytn.com")
        put(KlaytnChainId.Testnet.value(), "https://baobab.scope.klaytn.com")
        put(ScrollChainId.Testnet.value(), "https://blockscout.scroll.io")
        put(ZkSyncChainId.Mainnet.value(), "https://explorer.zksync.io")
        put(ZkSyncChainId.Testnet.value(), "https://goerli.explorer.zksync.io")
        put(MetisChainId.Mainnet.value(), "https://andromeda-explorer.metis.io")
        put(MetisChainId.Testnet.value(), "https://goerli.explorer.metisdevops.link")
    }

    /**
     * Swap pages by chain id; a chain missing here gets null from getSwapUrl, and no etherscan
     * fallback applies.
     */
    val swapUrls = mutableMapOf<Long, String>().apply {
        put(MoonbeamChainId.Mainnet.value(), "https://app.stellaswap.com/exchange/swap")
        put(MoonriverChainId.Mainnet.value(), "https://app.solarbeam.io/exchange/swap")
        put(HecoChainId.Mainnet.value(), "https://huobi.anyswap.exchange/swap")
        put(AuroraChainId.Mainnet.value(), "https://app.1inch.io/#/1313161554")
        put(HarmonyChainId.Mainnet.value(), "https://harmony.mochiswap.io/swap")
        put(KCCChainId.Mainnet.value(), "https://kuswap.finance/#/swap")
        put(OKCChainId.Mainnet.value(),"https://www.okx.com/okc/swap/trade")
        put(PlatONChainId.Mainnet.value(), "https://dipoleswap.exchange/swap")
        put(ThunderCoreChainId.Mainnet.value(),"https://ttswap.space/#/swap")
        put(CronosChainId.Mainnet.value(), "https://app.cronaswap.org/swap")
        put(OasisEmeraldChainId.Mainnet.value(), "https://app.yuzu-swap.com/#/swap")
        put(CeloChainId.Mainnet.value(), "https://app.ubeswap.org/#/swap")
        put(ArbitrumChainId.Nova.value(), "https://nova.arbiscan.io")
        put(ArbitrumChainId.Goerli.value(),"https://goerli.arbiscan.io")
        put(MetisChainId.Mainnet.value(), "https://netswap.io/#/swap")
        put(ArbitrumChainId.Nova.value(),"https://arbswap.io/?chainId=42170")
    }

    /**
     * Solana token and query links are built on this host, whatever explorerUrls holds.
     */
    const val solscanUrl = "https://solscan.io"
    const val etherscanUrl = "https://etherscan.io"

    const val devWidgetUrl = "https://dev.openc.pro/widget-page/?widgetId=DEV_WIDGET_ID"
    const val widgetUrl = "https://openc.pro/widget-page/?widgetId=WIDGET_ID"

    /**
     * Returns null when the chain id is absent, otherwise the mapped page; for example, the Celo
     * mainnet id gives the ubeswap swap URL.
     */
    fun getSwapUrl(chainInfo: ChainInfo): String? {
        if (!swapUrls.containsKey(chainInfo.chainId.value())) {
            return null
        }
        return swapUrls[chainInfo.chainId.value()]
    }

    /**
     * Builds a 64-pixel request to Google's public favicon service. The host is form-encoded with
     * the one-argument URLEncoder.encode, which uses the platform default charset.
     */
    fun getFaviconUrl(host: String): String {
        val h = URLEncoder.encode(host)
        return "https://www.google.com/s2/favicons?domain=${h}&sz=64"
    }

    fun getTokenUrl(tokenAddress: String): String {
        val info = ParticleNetwork.getChainInfo()
        val chainId = info.chainId.value()

        // The elvis only satisfies the nullable type of the map lookup; a key that passes
        // containsKey yields its stored URL.
        val explorerUrl = if (explorerUrls.containsKey(chainId)) {
            explorerUrls[chainId] ?: etherscanUrl
        } else {
            etherscanUrl
        }

        return if (ParticleNetwork.getChainInfo() is SolanaChain) {
            "${solscanUrl}/token/${tokenAddress}${getClusterParam()}"
        } else if (ParticleNetwork.getChainInfo() is TronChain) {
            "${explorerUrl}/#/token20/${tokenAddress}"
        } else if (ParticleNetwork.getChainInfo() is ThunderCoreChain) {
            "${explorerUrl}/address/${tokenAddress}"
        } else {
            "${explorerUrl}/token/${tokenAddress}"
        }
    }


    /**
     * Uses the same explorer resolution as getTokenUrl, but mainnet BSC, Ethereum and Polygon link
     * to the footprint NFT page instead of the explorer. Solana and Tron links ignore tokenID.
     * Other chains append it as the a parameter, so address 0xabc with token 7 gives the explorer
     * base followed by /token/0xabc?a=7.
     */
    fun getNftUrl(tokenAddress: String, tokenID: String): String {
        val info = ParticleNetwork.getChainInfo()
        val chainId = info.chainId.value()

        val explorerUrl = if (explorerUrls.containsKey(chainId)) {
            explorerUrls[chainId] ?: etherscanUrl
        } else {
            etherscanUrl
        }

        // Checks run in the order Solana, Tron, BSC mainnet, Ethereum or Polygon mainnet, then the
        // explorer fallback. The BSC segment is fixed and already percent-encoded, while Ethereum
        // and Polygon insert chainName as it stands.
        return if (ParticleNetwork.getChainInfo() is SolanaChain) {
            "${solscanUrl}/token/${tokenAddress}${getClusterParam()}"
        } else if (ParticleNetwork.getChainInfo() is TronChain) {
            "${explorerUrl}/#/token20/${tokenAddress}"
        } else if (ParticleNetwork.getChainInfo() is BscChain
            && ParticleNetwork.getChainInfo().isMainnet
        ) {
            "https://nft.footprint.network/nft/asset/BNB%20Chain/${tokenAddress}/${tokenID}"
        } else if ((ParticleNetwork.getChainInfo() is EthereumChain
                    || ParticleNetwork.getChainInfo() is PolygonChain)
            && ParticleNetwork.getChainInfo().isMainnet
        ) {
            "https://nft.footprint.network/nft/asset/${ParticleNetwork.getChainInfo().chainName}/${tokenAddress}/${tokenID}"
        } else {
            "${explorerUrl}/token/${tokenAddress}?a=${tokenID}"
        }
    }

    /**
     * Always targets solscan, whatever chain is selected. The type's value becomes the first path
     * segment and the cluster suffix is appended, for example ?cluster=devnet for a non-mainnet
     * chain id other than 102.
     */
    fun getQueryUrl(queryType: QueryType, address: String): String {
        return "${solscanUrl}/${queryType.value}/${address}${getClusterParam()}"
    }

    fun getEvmQueryUrl(queryType: QueryEvmType, address: String): String {
        // On Tron the address is handed to getTransactionUrl, so the link uses the transaction
        // path and loses the address's first two characters.
        if (ParticleNetwork.getChainInfo() is TronChain) {
            return getTransactionUrl(address)
        }

        val info = ParticleNetwork.getChainInfo()
        val chainId = info.chainId.value()

        val explorerUrl = if (explorerUrls.containsKey(chainId)) {
            explorerUrls[chainId] ?: etherscanUrl
        } else {
            etherscanUrl
        }
        // The raw numeric chain id is appended as the cluster parameter; on chain 137 the link
        // ends in ?cluster=137.
        return "${explorerUrl}/${queryType.value}/${address}?cluster=${ParticleNetwork.getChainId()}"
    }

    /**
     * Builds a hash-fragment transaction link on the resolved explorer for every chain. The hash
     * must be at least two characters long, or substring throws StringIndexOutOfBoundsException.
     */
    fun getTransactionUrl(hash: String): String {
        val info = ParticleNetwork.getChainInfo()
        val chainId = info.chainId.value()

        val explorerUrl = if (explorerUrls.containsKey(chainId)) {
            explorerUrls[chainId] ?: etherscanUrl
        } else {
            etherscanUrl
        }
        // The first two characters of the hash are dropped
        return "${explorerUrl}/#/transaction/${hash.substring(2)}?cluster=${ParticleNetwork.getChainId()}"
    }

    /**
     * Returns an empty string on Solana mainnet and otherwise a query string starting with ?, so
     * callers append it directly to a URL that has no query yet. It compares the chain id only, so
     * on a non-Solana chain it still yields a devnet or testnet suffix.
     */
    fun getClusterParam(): String {
        return if (ParticleNetwork.getChainId() == SolanaChainId.Mainnet.id) {
            ""
        } else {
            // Chain id 102 selects the testnet cluster, any other the devnet cluster
            "?cluster=${if (ParticleNetwork.getChainId() == 102L) "testnet" else "devnet"}"
        }
    }

}

/**
 * Lets the same object also be referenced as UrlUtils.
 */
typealias UrlUtils = ExplorerUrls
