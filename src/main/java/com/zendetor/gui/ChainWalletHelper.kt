/*
 * Maps chain and wallet descriptions to display values: a capitalised chain title, drawable
 * resource ids looked up by the name pattern pn_ic_chain_<name>, and ChainInfo instances built
 * either by reflection from a chain name string or from a numeric chain id. The title and the
 * default chain icon both read the current chain from ParticleNetwork.getChainInfo() and resolve
 * resources through ParticleNetwork.context, so that context must be set before these calls.
 * Wallet icons are chosen from the stored WalletType, with a fallback search through the adapters
 * registered in ParticleConnect. The object keeps no state of its own, and each call reads the
 * current chain again.
 */
package com.zendetor.gui

import androidx.annotation.DrawableRes
import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.ArbitrumChain
import com.zendetor.base.ArbitrumChainId
import com.zendetor.base.AuroraChain
import com.zendetor.base.AuroraChainId
import com.zendetor.base.AvalancheChain
import com.zendetor.base.AvalancheChainId
import com.zendetor.base.BscChain
import com.zendetor.base.BscChainId
import com.zendetor.base.CeloChain
import com.zendetor.base.CeloChainId
import com.zendetor.base.ChainInfo
import com.zendetor.base.ChainName
import com.zendetor.base.CronosChain
import com.zendetor.base.CronosChainId
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.FantomChain
import com.zendetor.base.FantomChainId
import com.zendetor.base.GnosisChain
import com.zendetor.base.GnosisChainId
import com.zendetor.base.HarmonyChain
import com.zendetor.base.HarmonyChainId
import com.zendetor.base.HecoChain
import com.zendetor.base.HecoChainId
import com.zendetor.base.KCCChain
import com.zendetor.base.KCCChainId
import com.zendetor.base.KlaytnChain
import com.zendetor.base.KlaytnChainId
import com.zendetor.base.MetisChain
import com.zendetor.base.MetisChainId
import com.zendetor.base.MoonbeamChain
import com.zendetor.base.MoonbeamChainId
import com.zendetor.base.MoonriverChain
import com.zendetor.base.MoonriverChainId
import com.zendetor.base.OKCChain
import com.zendetor.base.OKCChainId
import com.zendetor.base.OasisEmeraldChain
import com.zendetor.base.OasisEmeraldChainId
import com.zendetor.base.OptimismChain
import com.zendetor.base.OptimismChainId
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.PlatONChain
import com.zendetor.base.PlatONChainId
import com.zendetor.base.PolygonChain
import com.zendetor.base.PolygonChainId
import com.zendetor.base.ScrollChain
import com.zendetor.base.ScrollChainId
import com.zendetor.base.SolanaChain
import com.zendetor.base.SolanaChainId
import com.zendetor.base.ThunderCoreChain
import com.zendetor.base.ThunderCoreChainId
import com.zendetor.base.TronChain
import com.zendetor.base.TronChainId
import com.zendetor.base.ZkSyncChain
import com.zendetor.base.ZkSyncChainId
import com.zendetor.connect.ParticleConnect

import java.lang.reflect.Constructor

object ChainWalletHelper {
    // callers reach the object as .instance
    val instance get() = this


    /**
     * Builds the label from the current chain's display name with its first character upper-cased
     * and the pn_address string appended after a space; if that string resolves to "Address", a
     * display name "polygon" gives "Polygon Address". An empty display name skips the
     * capitalisation and yields a label that starts with a space.
     */
    fun getDisplayTitle(): String {
        var s = ParticleNetwork.getChainInfo().chainName.displayName
        if (s.isNotEmpty()) {
            // Only the first character changes and the rest keeps its case, so "zkSync" becomes
            // "ZkSync".
            s = s[0].toString().uppercase() + s.substring(1)
        }
        s += " " + ParticleNetwork.context.getString(R.string.pn_address)
        return s
    }

    /**
     * Resolves the icon by name: a passed chain supplies its chainName, otherwise the current
     * ParticleNetwork chain does, and the enum name is lower-cased into pn_ic_chain_<name>.
     * Android's getIdentifier returns 0 when no drawable has that name, so a chain without an icon
     * yields 0 rather than an exception.
     */
    @DrawableRes
    fun getChainIconId(chainInfo: ChainInfo? = null): Int {
        var name: String
        if (chainInfo != null) {
            // The bsc special case only applies to an explicitly passed chain; when chainInfo is
            // null, the current chain's enum name is used as it is, even if that chain is a
            // BscChain.
            if (chainInfo is BscChain) {
                name = "bsc"
            } else {
                name = chainInfo.chainName.name.lowercase()
            }
        } else {
            name = ParticleNetwork.getChainInfo().chainName.name.lowercase()
        }
        val resIcon = "pn_ic_chain_$name"
        return ParticleNetwork.context.resources.getIdentifier(
            resIcon,
            "drawable",
            ParticleNetwork.context.packageName
        )
    }

    /**
     * Same lookup keyed by a free-form name: only the exact string "BNB Chain" is remapped to bsc,
     * and any other name is only lower-cased, so "Ethereum" gives pn_ic_chain_ethereum, while a
     * name with spaces or another BSC spelling finds nothing and returns 0.
     */
    @DrawableRes
    fun getChainIconIdByName(chainName: String): Int {
        var name: String
        if (chainName == "BNB Chain") {
            name = "bsc"
        } else {
            name = chainName
        }
        name = "pn_ic_chain_${name.lowercase()}"
        return ParticleNetwork.context.resources.getIdentifier(
            name,
            "drawable",
            ParticleNetwork.context.packageName
        )
    }

    /**
     * Creates a chain by reflection as com.zendetor.base.<chainName>Chain(chainIdName). For
     * example, ("Ethereum", "Mainnet") gives EthereumChain("Mainnet"). The class must exist under
     * exactly that name and expose a public constructor taking one String.
     */
    fun createChainInfo(chainNameStr: String, chainIdName: String): ChainInfo {
        var chainName = chainNameStr
        // Both substitutions test the original argument and produce the class-name stems Bsc and
        // ZkSync. Any other input is used verbatim, so its case must already match the class name.
        if (ChainName.BSC.toString() == chainNameStr || "BSC" == chainNameStr || "BNB Chain" == chainNameStr) {
            chainName = "Bsc"
        }
        if (ChainName.zkSync.toString() == chainNameStr || "zkSyncV2" == chainNameStr) {
            chainName = "ZkSync"
        }

        try {
            // A missing class, a missing one-String constructor, a constructor that throws, or a
            // result that is not a ChainInfo all end up in the catch below.
            val clazz = Class.forName("com.zendetor.base.${chainName}Chain")
            //获取构造方法
            val method: Constructor<Any> = clazz.getConstructor(
                String::class.java
            ) as Constructor<Any>
            //通过构造器生成对象
            return method.newInstance(chainIdName) as ChainInfo
        } catch (e: Exception) {
            // The stack trace is printed first, then only the message is rethrown, so callers
            // receive a RuntimeException with no original cause attached.
            e.printStackTrace()
            throw RuntimeException(e.message)
        }
    }


    /**
     * Maps a numeric chain id to a new ChainInfo carrying the matching id constant. Branches are
     * tested top to bottom and the first equal id wins, so if two families shared an id, the
     * earlier entry would be returned. Any id that is not listed throws a RuntimeException instead
     * of returning null; Scroll, for instance, only has its Testnet entry here.
     */
    fun getChainInfoById(chainId: Long): ChainInfo {
        return when (chainId) {
            SolanaChainId.Mainnet.id -> SolanaChain(SolanaChainId.Mainnet)
            SolanaChainId.Testnet.id -> SolanaChain(SolanaChainId.Testnet)
            SolanaChainId.Devnet.id -> SolanaChain(SolanaChainId.Devnet)
            EthereumChainId.Mainnet.id -> EthereumChain(EthereumChainId.Mainnet)
            EthereumChainId.Goerli.id -> EthereumChain(EthereumChainId.Goerli)
            BscChainId.Mainnet.id -> BscChain(BscChainId.Mainnet)
            BscChainId.Testnet.id -> BscChain(BscChainId.Testnet)
            PolygonChainId.Mainnet.id -> PolygonChain(PolygonChainId.Mainnet)
            PolygonChainId.Mumbai.id -> PolygonChain(PolygonChainId.Mumbai)

            AvalancheChainId.Mainnet.id -> AvalancheChain(AvalancheChainId.Mainnet)
            AvalancheChainId.Testnet.id -> AvalancheChain(AvalancheChainId.Testnet)
            MoonbeamChainId.Mainnet.id -> MoonbeamChain(MoonbeamChainId.Mainnet)
            MoonbeamChainId.Testnet.id -> MoonbeamChain(MoonbeamChainId.Testnet)
            MoonriverChainId.Mainnet.id -> MoonriverChain(MoonriverChainId.Mainnet)
            MoonriverChainId.Testnet.id -> MoonriverChain(MoonriverChainId.Testnet)
            HecoChainId.Mainnet.id -> HecoChain(HecoChainId.Mainnet)
            HecoChainId.Testnet.id -> HecoChain(HecoChainId.Testnet)
            FantomChainId.Mainnet.id -> FantomChain(FantomChainId.Mainnet)
            FantomChainId.Testnet.id -> FantomChain(FantomChainId.Testnet)

            ArbitrumChainId.One.id -> ArbitrumChain(ArbitrumChainId.One)
            ArbitrumChainId.Nova.id -> ArbitrumChain(ArbitrumChainId.Nova)
            ArbitrumChainId.Goerli.id -> ArbitrumChain(ArbitrumChainId.Goerli)
            HarmonyChainId.Mainnet.id -> HarmonyChain(HarmonyChainId.Mainnet)
            HarmonyChainId.Testnet.id -> HarmonyChain(HarmonyChainId.Testnet)
            AuroraChainId.Mainnet.id -> AuroraChain(AuroraChainId.Mainnet)
            AuroraChainId.Testnet.id -> AuroraChain(AuroraChainId.Testnet)
            OptimismChainId.Mainnet.id -> OptimismChain(OptimismChainId.Mainnet)
            OptimismChainId.Goerli.id -> OptimismChain(OptimismChainId.Goerli)
            KCCChainId.Mainnet.id -> KCCChain(KCCChainId.Mainnet)
            KCCChainId.Testnet.id -> KCCChain(KCCChainId.Testnet)
            PlatONChainId.Mainnet.id -> PlatONChain(PlatONChainId.Mainnet)
            PlatONChainId.Testnet.id -> PlatONChain(PlatONChainId.Testnet)

            TronChainId.Mainnet.id -> TronChain(TronChainId.Mainnet)
            TronChainId.Nile.id -> TronChain(TronChainId.Nile)
            TronChainId.Shasta.id -> TronChain(TronChainId.Shasta)
            OKCChainId.Mainnet.id -> OKCChain(OKCChainId.Mainnet)
            OKCChainId.Testnet.id -> OKCChain(OKCChainId.Testnet)
            ThunderCoreChainId.Mainnet.id -> ThunderCoreChain(ThunderCoreChainId.Mainnet)
            ThunderCoreChainId.Testnet.id -> ThunderCoreChain(ThunderCoreChainId.Testnet)
            CronosChainId.Mainnet.id -> CronosChain(CronosChainId.Mainnet)
            CronosChainId.Testnet.id -> CronosChain(CronosChainId.Testnet)
            ThunderCoreChainId.Mainnet.id -> ThunderCoreChain(ThunderCoreChainId.Mainnet)
            ThunderCoreChainId.Testnet.id -> ThunderCoreChain(ThunderCoreChainId.Testnet)
            CronosChainId.Mainnet.id -> CronosChain(CronosChainId.Mainnet)
            CronosChainId.Testnet.id -> CronosChain(CronosChainId.Testnet)
            OasisEmeraldChainId.Mainnet.id -> OasisEmeraldChain(OasisEmeraldChainId.Mainnet)
            OasisEmeraldChainId.Testnet.id -> OasisEmeraldChain(OasisEmeraldChainId.Testnet)

            GnosisChainId.Mainnet.id -> GnosisChain(GnosisChainId.Mainnet)
            GnosisChainId.Testnet.id -> GnosisChain(GnosisChainId.Testnet)
            CeloChainId.Mainnet.id -> CeloChain(CeloChainId.Mainnet)
            CeloChainId.Testnet.id -> CeloChain(CeloChainId.Testnet)
            KlaytnChainId.Mainnet.id -> KlaytnChain(KlaytnChainId.Mainnet)
            KlaytnChainId.Testnet.id -> KlaytnChain(KlaytnChainId.Testnet)
            ScrollChainId.Testnet.id -> ScrollChain(ScrollChainId.Testnet)
            ZkSyncChainId.Mainnet.id -> ZkSyncChain(ZkSyncChainId.Mainnet)
            ZkSyncChainId.Testnet.id -> ZkSyncChain(ZkSyncChainId.Testnet)

            MetisChainId.Mainnet.id -> MetisChain(MetisChainId.Mainnet)
            MetisChainId.Testnet.id -> MetisChain(MetisChainId.Testnet)

            else -> throw RuntimeException("chainId $chainId is not exist")
        }
    }


    /**
     * Returns either a drawable resource id from this module or, for adapter-backed types,
     * whatever the matching adapter exposes as icon, so the result is typed Any. isRoundIcon picks
     * the _round variant for the PN wallet and the connected wallet types, but the Solana and
     * Ethereum import types always return their plain chain icons.
     */
    fun getWalletIconId(wallet: Wallet, isRoundIcon: Boolean): Any {
        if (wallet.type == WalletType.PN_WALLET) {
            return if (isRoundIcon) R.drawable.pn_ic_wallet_pn_round
            else R.drawable.pn_ic_wallet_pn
        }
        if (wallet.type == WalletType.SOL_IMPORT) {
            return R.drawable.pn_ic_chain_solana
        }
        if (wallet.type == WalletType.ETH_IMPORT) {
            return R.drawable.pn_ic_chain_ethereum
        }
        if (wallet.type == WalletType.CONNET_METAMASK) {
            return if (isRoundIcon) R.drawable.pn_ic_metamask_round
            else R.drawable.pn_ic_metamask
        }
        if (wallet.type == WalletType.CONNET_RAINBOW) {
            return if (isRoundIcon) R.drawable.pn_ic_rainbow_round
            else R.drawable.pn_ic_rainbow
        }
        if (wallet.type == WalletType.CONNET_TRUST) {
            return if (isRoundIcon) R.drawable.pn_ic_trust_round
            else R.drawable.pn_ic_trust
        }
        if (wallet.type == WalletType.CONNET_IMTOKEN) {
            return if (isRoundIcon) R.drawable.pn_ic_imtoken_round
            else R.drawable.pn_ic_imtoken
        }
        if (wallet.type == WalletType.CONNET_BITKEEP) {
            return if (isRoundIcon) R.drawable.pn_ic_bitkeep_round
            else R.drawable.pn_ic_bitkeep
        }
        if (wallet.type == WalletType.CONNET_COINBASE) {
            return if (isRoundIcon) R.drawable.pn_ic_coinbase_round
            else R.drawable.pn_ic_coinbase
        }
        if (wallet.type == WalletType.CONNET_WALLET) {
            return if (isRoundIcon) R.drawable.pn_ic_wallet_connect_round
            else R.drawable.pn_ic_wallet_connect
        }
        if (wallet.type == WalletType.CONNET_PHANTOM) {
            return if (isRoundIcon) R.drawable.pn_ic_phantom_round
            else R.drawable.pn_ic_phantom
        }
        // Other types are matched against a registered adapter whose name equals the WalletType
        // string. When no adapter matches, the ethereum icon is returned.
        val adapter = ParticleConnect.getAdapters().firstOrNull { it.name == wallet.type.toString() }
        return if (adapter != null) adapter.icon else R.drawable.pn_ic_chain_ethereum
    }
}

/**
 * TokenIconProvider is only another name for this object's type and adds no separate instance or
 * behaviour.
 */
typealias TokenIconProvider = ChainWalletHelper
