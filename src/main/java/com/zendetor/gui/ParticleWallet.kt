/*
 * Holds process-wide wallet UI configuration in a singleton. init sets up a shared Coil image
 * loader, builds the supported-chain list and reapplies the stored appearance; the other setters
 * write feature switches into FeatureFlags2, FeatureFlags or PrefUtils settings that screens read
 * later. Chain state flows from the caller's list in supportChain through initSupportChain, which
 * expands it into supportChainInfos, and then initSupportType, which classifies that list into
 * supportChainType. The current Wallet held in wallet, together with the ParticleNetwork extension
 * properties at the end, decides which address is shown and whether it is converted to base58 for
 * TronChain. Many switches exist twice, as ParticleNetwork extensions and as plain functions that
 * delegate to them, with JvmName keeping their JVM signatures apart.
 */
package com.zendetor.gui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebView
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import com.alvalix.common.IConnectAdapter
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
import com.zendetor.base.EvmChain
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
import com.zendetor.base.ThemeEnum
import com.zendetor.base.ThunderCoreChain
import com.zendetor.base.ThunderCoreChainId
import com.zendetor.base.TronChain
import com.zendetor.base.TronChainId
import com.zendetor.base.ZkSyncChain
import com.zendetor.base.ZkSyncChainId
import com.zendetor.base.utils.PrefUtils
import com.zendetor.gui.ui.browser.DAppBrowserActivity
import com.zendetor.gui.utils.Constants
import com.zendetor.gui.utils.WalletUtils
import com.zendetor.network.ParticleNetworkAuth
import com.zendetor.network.ParticleNetworkAuth.getAddress
import com.zendetor.network.utils.toTronBase58
import com.zendetor.network.utils.PNDeviceUtil
import com.zendetor.walletconnect.models.WCPeerMeta

object ParticleWallet {

    /**
     * Current wallet. It stays null until setWalletInfo assigns it. isParticleWallet treats null
     * as not a PN wallet, and walletAddress dereferences it with !! whenever the wallet is not a
     * PN wallet.
     */
    internal var wallet: Wallet? = null
    // the getter form the screens use
    fun getWallet() = wallet
    /**
     * Guard that makes init run its setup only on the first call in the process.
     */
    private var sdkInitialized = false
    /**
     * The caller's chain list exactly as given to setSupportChain. Null selects the built-in
     * defaults in initSupportChain.
     */
    private var supportChain: List<ChainInfo>? = null
    /**
     * Expanded chain list built by initSupportChain. It is replaced by a new list on every rebuild
     * rather than mutated, so a reference taken earlier keeps the old contents.
     */
    var supportChainInfos: MutableList<ChainInfo> = mutableListOf()
    /**
     * Classification of supportChainInfos. It is lateinit, so reading it before init or
     * setSupportChain has run throws UninitializedPropertyAccessException.
     */
    lateinit var supportChainType: SupportChainType

    @JvmStatic
    fun init(context: Context, supportChain: List<ChainInfo>? = null): ParticleWallet {
        // A second call returns at once and ignores its supportChain argument; change the chains
        // later through setSupportChain.
        if (sdkInitialized) {
            return this
        } else {
            sdkInitialized = true
        }
        // create and destroy a WebView once during init
        WebView(context.applicationContext).destroy()

        // Chain setup in WalletUtils runs before the chain list is built below.
        WalletUtils.initWalletChain()

        // config coil
        val builder = ImageLoader.Builder(context.applicationContext)
        val registry = ComponentRegistry.Builder().apply {
            // The platform ImageDecoder API exists only from Android P, so older devices decode
            // animated GIFs with Coil's GifDecoder instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
            // The SVG decoder is registered on every API level, after the GIF decoder.
            add(SvgDecoder.Factory())
        }.build()

        // Builds the loader with app-specific memory and disk caches and the shared OkHttp client.
        // respectCacheHeaders(false) makes Coil's disk cache ignore HTTP cache headers on
        // responses.
        val imageLoader = builder.components(registry)
            .memoryCache(MemoryCacheFactory(context.applicationContext))
            .diskCache(ImageDiskCacheProvider(context.applicationContext))
            .okHttpClient(OkHttpClientProvider.client)
            .crossfade(true)
            .respectCacheHeaders(false)
            .build()

        // Installs the loader as Coil's process-wide singleton, so every Coil image request in the
        // app uses this configuration.
        Coil.setImageLoader(imageLoader)

        // Runs after the image loader is set. It must finish before anything reads
        // supportChainType, which it initializes.
        setSupportChain(supportChain)
        initNighMode()
        return this
    }

    /**
     * Reads the appearance through the ParticleNetworkAuth extensions and writes the same value
     * straight back, so whatever setAppearence applies is run again with the current setting.
     */
    private fun initNighMode() {
        val networkAuth = ParticleNetworkAuth
        val authNetwork = ParticleNetwork
        val themeMode = with(networkAuth) { authNetwork.getAppearence() }
        with(networkAuth) { authNetwork.setAppearence(themeMode) }
    }

    /**
     * Scans the expanded list once. Any EvmChain sets hasEvm and any other ChainInfo sets
     * hasNonEvm.
     */
    private fun initSupportType() {
        var hasEvm = false
        var hasNonEvm = false
        supportChainInfos.forEach {
            if (it is EvmChain) {
                hasEvm = true
            } else {
                hasNonEvm = true
            }
        }
        when {
            // The order of the cases matters. For example, [SolanaChain, EthereumChain] sets both
            // flags and gives EVMSOL. A list with only non-EVM entries gives SOL. An EVM-only list
            // or an empty list falls through to EVM.
            hasEvm && hasNonEvm -> supportChainType = SupportChainType.EVMSOL
            hasNonEvm -> supportChainType = SupportChainType.SOL
            else -> supportChainType = SupportChainType.EVM
        }
    }

    @JvmStatic
    fun setSupportChain(supportChain: List<ChainInfo>?) {
        this.supportChain = supportChain
        initSupportChain()
        initSupportType()
    }

    /**
     * Rebuilds supportChainInfos from supportChain. isShowTestNetwork only chooses between the two
     * default lists used when supportChain is null.
     */
    @JvmStatic
    private fun initSupportChain(isShowTestNetwork: Boolean = false) {
        val tempSupportChainInfos = mutableListOf<ChainInfo>()
        // let returns the Unit from forEach, which is never null. The ?: branches therefore run
        // only when supportChain is null, and with a caller list the test-network flag has no
        // effect.
        this.supportChain?.let {
            it.forEach {
                // Entries whose isMainnet is false are dropped. Each mainnet entry expands to one
                // chain per value of its ChainId enum, testnet ids included. For example,
                // [EthereumChain(mainnet), BscChain(testnet)] yields every EthereumChainId and no
                // Bsc entry. Two mainnet entries of the same type add the whole set twice, and a
                // type not matched below adds nothing.
                if (it.isMainnet) {
                    if (it is SolanaChain) {
                        SolanaChainId.values().forEach {
                            tempSupportChainInfos.add(
                                SolanaChain(
                                    it
                                )
                            )
                        }
                    } else if (it is EthereumChain) {
                        EthereumChainId.values().forEach {
                            tempSupportChainInfos.add(
                                EthereumChain(
                                    it
                                )
                            )
                        }
                    } else if (it is BscChain) {
                        BscChainId.values().forEach {
                            tempSupportChainInfos.add(BscChain(it))
                        }
                    } else if (it is PolygonChain) {
                        PolygonChainId.values().forEach {
                            tempSupportChainInfos.add(
                                PolygonChain(
                                    it
                                )
                            )
                        }
                    } else if (it is AvalancheChain) {
                        AvalancheChainId.values().forEach {
                            tempSupportChainInfos.add(
                                AvalancheChain(
                                    it
                                )
                            )
                        }
                    } else if (it is MoonbeamChain) {
                        MoonbeamChainId.values().forEach {
                            tempSupportChainInfos.add(
                                MoonbeamChain(
                                    it
                                )
                            )
                        }
                    } else if (it is MoonriverChain) {
                        MoonriverChainId.values().forEach {
                            tempSupportChainInfos.add(
                                MoonriverChain(
                                    it
                                )
                            )
                        }
                    } else if (it is HecoChain) {
                        HecoChainId.values().forEach {
                            tempSupportChainInfos.add(
                                HecoChain(
                                    it
                                )
                            )
                        }
                    } else if (it is FantomChain) {
                        FantomChainId.values().forEach {
                            tempSupportChainInfos.add(
                                FantomChain(
                                    it
                                )
                            )
                        }
                    } else if (it is ArbitrumChain) {
                        ArbitrumChainId.values().forEach {
                            tempSupportChainInfos.add(
                                ArbitrumChain(
                                    it
                                )
                            )
                        }
                    } else if (it is HarmonyChain) {
                        HarmonyChainId.values().forEach {
                            tempSupportChainInfos.add(
                                HarmonyChain(
                                    it
                                )
                            )
                        }
                    } else if (it is OptimismChain) {
                        OptimismChainId.values().forEach {
                            tempSupportChainInfos.add(
                                OptimismChain(
                                    it
                                )
                            )
                        }
                    } else if (it is KCCChain) {
                        KCCChainId.values().forEach {
                            tempSupportChainInfos.add(KCCChain(it))
                        }
                    } else if (it is AuroraChain) {
                        AuroraChainId.values().forEach {
                            tempSupportChainInfos.add(
                                AuroraChain(
                                    it
                                )
                            )
                        }
                    } else if (it is PlatONChain) {
                        PlatONChainId.values().forEach {
                            tempSupportChainInfos.add(
                                PlatONChain(
                                    it
                                )
                            )
                        }
                    } else if (it is TronChain) {
                        TronChainId.values().forEach {
                            tempSupportChainInfos.add(TronChain(it))
                        }
                    } else if (it is OKCChain) {
                        OKCChainId.values().forEach {
                            tempSupportChainInfos.add(OKCChain(it))
                        }
                    } else if (it is ThunderCoreChain) {
                        ThunderCoreChainId.values().forEach {
                            tempSupportChainInfos.add(
                                ThunderCoreChain(
                                    it
                                )
                            )
                        }
                    } else if (it is CronosChain) {
                        CronosChainId.values().forEach {
                            tempSupportChainInfos.add(CronosChain(it))
                        }
                    } else if (it is OasisEmeraldChain) {
                        OasisEmeraldChainId.values().forEach {
                            tempSupportChainInfos.add(
                                OasisEmeraldChain(
                                    it
                                )
                            )
                        }
                    } else if (it is GnosisChain) {
                        GnosisChainId.values().forEach {
                            tempSupportChainInfos.add(GnosisChain(it))
                        }
                    } else if (it is CeloChain) {
                        CeloChainId.values().forEach {
                            tempSupportChainInfos.add(CeloChain(it))
                        }
                    } else if (it is KlaytnChain) {
                        KlaytnChainId.values().forEach {
                            tempSupportChainInfos.add(
                                KlaytnChain(
                                    it
                                )
                            )
                        }
                    } else if (it is ScrollChain) {
                        ScrollChainId.values().forEach {
                            tempSupportChainInfos.add(
                                ScrollChain(
                                    it
                                )
                            )
                        }
                    } else if (it is ZkSyncChain) {
                        ZkSyncChainId.values().forEach {
                            tempSupportChainInfos.add(
                                ZkSyncChain(
                                    it
                                )
                            )
                        }
                    } else if (it is MetisChain) {
                        MetisChainId.values().forEach {
                            tempSupportChainInfos.add(
                                MetisChain(
                                    it
                                )
                            )
                        }
                    }
                }
            }
        } ?: if (isShowTestNetwork) {
            // Test-network defaults when no list is given: every Solana and Ethereum id, then
            // fixed mainnet/testnet pairs for the other types. Arbitrum gets One, Nova and Goerli,
            // and Scroll gets only its Testnet.
            SolanaChainId.values().forEach {
                tempSupportChainInfos.add(SolanaChain(it))
            }
            EthereumChainId.values().forEach {
                tempSupportChainInfos.add(EthereumChain(it))
            }
            tempSupportChainInfos.add(BscChain(BscChainId.Mainnet))
            tempSupportChainInfos.add(BscChain(BscChainId.Testnet))
            tempSupportChainInfos.add(PolygonChain(PolygonChainId.Mainnet))
            tempSupportChainInfos.add(PolygonChain(PolygonChainId.Mumbai))
            tempSupportChainInfos.add(AvalancheChain(AvalancheChainId.Mainnet))
            tempSupportChainInfos.add(AvalancheChain(AvalancheChainId.Testnet))
            tempSupportChainInfos.add(MoonbeamChain(MoonbeamChainId.Mainnet))
            tempSupportChainInfos.add(MoonbeamChain(MoonbeamChainId.Testnet))
            tempSupportChainInfos.add(MoonriverChain(MoonriverChainId.Mainnet))
            tempSupportChainInfos.add(MoonriverChain(MoonriverChainId.Testnet))
            tempSupportChainInfos.add(HecoChain(HecoChainId.Mainnet))
            tempSupportChainInfos.add(HecoChain(HecoChainId.Testnet))
            tempSupportChainInfos.add(FantomChain(FantomChainId.Mainnet))
            tempSupportChainInfos.add(FantomChain(FantomChainId.Testnet))
            tempSupportChainInfos.add(ArbitrumChain(ArbitrumChainId.One))
            tempSupportChainInfos.add(ArbitrumChain(ArbitrumChainId.Nova))
            tempSupportChainInfos.add(ArbitrumChain(ArbitrumChainId.Goerli))
            tempSupportChainInfos.add(HarmonyChain(HarmonyChainId.Mainnet))
            tempSupportChainInfos.add(HarmonyChain(HarmonyChainId.Testnet))
            tempSupportChainInfos.add(AuroraChain(AuroraChainId.Mainnet))
            tempSupportChainInfos.add(AuroraChain(AuroraChainId.Testnet))
            tempSupportChainInfos.add(OptimismChain(OptimismChainId.Mainnet))
            tempSupportChainInfos.add(OptimismChain(OptimismChainId.Goerli))
            tempSupportChainInfos.add(KCCChain(KCCChainId.Mainnet))
            tempSupportChainInfos.add(KCCChain(KCCChainId.Testnet))
            tempSupportChainInfos.add(PlatONChain(PlatONChainId.Mainnet))
            tempSupportChainInfos.add(PlatONChain(PlatONChainId.Testnet))
            tempSupportChainInfos.add(TronChain(TronChainId.Mainnet))
            tempSupportChainInfos.add(TronChain(TronChainId.Shasta))
            tempSupportChainInfos.add(TronChain(TronChainId.Nile))
            tempSupportChainInfos.add(OKCChain(OKCChainId.Mainnet))
            tempSupportChainInfos.add(OKCChain(OKCChainId.Testnet))
            tempSupportChainInfos.add(ThunderCoreChain(ThunderCoreChainId.Mainnet))
            tempSupportChainInfos.add(ThunderCoreChain(ThunderCoreChainId.Testnet))
            tempSupportChainInfos.add(CronosChain(CronosChainId.Mainnet))
            tempSupportChainInfos.add(CronosChain(CronosChainId.Testnet))
            tempSupportChainInfos.add(OasisEmeraldChain(OasisEmeraldChainId.Mainnet))
            tempSupportChainInfos.add(OasisEmeraldChain(OasisEmeraldChainId.Testnet))
            tempSupportChainInfos.add(GnosisChain(GnosisChainId.Mainnet))
            tempSupportChainInfos.add(GnosisChain(GnosisChainId.Testnet))
            tempSupportChainInfos.add(CeloChain(CeloChainId.Mainnet))
            tempSupportChainInfos.add(CeloChain(CeloChainId.Testnet))
            tempSupportChainInfos.add(KlaytnChain(KlaytnChainId.Mainnet))
            tempSupportChainInfos.add(KlaytnChain(KlaytnChainId.Testnet))
            tempSupportChainInfos.add(ScrollChain(ScrollChainId.Testnet))
            tempSupportChainInfos.add(ZkSyncChain(ZkSyncChainId.Mainnet))
            tempSupportChainInfos.add(ZkSyncChain(ZkSyncChainId.Testnet))
            tempSupportChainInfos.add(MetisChain(MetisChainId.Mainnet))
            tempSupportChainInfos.add(MetisChain(MetisChainId.Testnet))
        } else {
            // Mainnet-only defaults: one mainnet per type, except Arbitrum, which adds One and
            // Nova, and Scroll, which has no entry here.
            tempSupportChainInfos.add(SolanaChain(SolanaChainId.Mainnet))
            tempSupportChainInfos.add(EthereumChain(EthereumChainId.Mainnet))
            tempSupportChainInfos.add(BscChain(BscChainId.Mainnet))
            tempSupportChainInfos.add(PolygonChain(PolygonChainId.Mainnet))
            tempSupportChainInfos.add(AvalancheChain(AvalancheChainId.Mainnet))
            tempSupportChainInfos.add(MoonbeamChain(MoonbeamChainId.Mainnet))
            tempSupportChainInfos.add(MoonriverChain(MoonriverChainId.Mainnet))
            tempSupportChainInfos.add(HecoChain(HecoChainId.Mainnet))
            tempSupportChainInfos.add(FantomChain(FantomChainId.Mainnet))
            tempSupportChainInfos.add(ArbitrumChain(ArbitrumChainId.One))
            tempSupportChainInfos.add(ArbitrumChain(ArbitrumChainId.Nova))
            tempSupportChainInfos.add(HarmonyChain(HarmonyChainId.Mainnet))
            tempSupportChainInfos.add(AuroraChain(AuroraChainId.Mainnet))
            tempSupportChainInfos.add(OptimismChain(OptimismChainId.Mainnet))
            tempSupportChainInfos.add(KCCChain(KCCChainId.Mainnet))
            tempSupportChainInfos.add(PlatONChain(PlatONChainId.Mainnet))
            tempSupportChainInfos.add(TronChain(TronChainId.Mainnet))
            tempSupportChainInfos.add(OKCChain(OKCChainId.Mainnet))
            tempSupportChainInfos.add(ThunderCoreChain(ThunderCoreChainId.Mainnet))
            tempSupportChainInfos.add(CronosChain(CronosChainId.Mainnet))
            tempSupportChainInfos.add(OasisEmeraldChain(OasisEmeraldChainId.Mainnet))
            tempSupportChainInfos.add(GnosisChain(GnosisChainId.Mainnet))
            tempSupportChainInfos.add(CeloChain(CeloChainId.Mainnet))
            tempSupportChainInfos.add(KlaytnChain(KlaytnChainId.Mainnet))
            tempSupportChainInfos.add(ZkSyncChain(ZkSyncChainId.Mainnet))
            tempSupportChainInfos.add(MetisChain(MetisChainId.Mainnet))

        }

        // Swaps in the finished list in one assignment, so readers never see it half-built.
        this.supportChainInfos = tempSupportChainInfos
    }

    @JvmStatic
    fun showSettingManageWallet(isShow: Boolean) {
        assertWalletSDKInit()
        FeatureFlags2.hideWalletManager = !isShow
    }

    @JvmStatic
    @Deprecated(message = "use showSettingManageWallet")
    fun showManageWallet(isShow: Boolean) {
        assertWalletSDKInit()
        FeatureFlags2.hideWalletManager = !isShow
    }


    /**
     * The setting is stored under KEY_ENABLE_PARTICLE_CONNECT. isSupportWalletConnect reads the
     * same key and returns true when it was never set.
     */
    @JvmStatic
    fun supportWalletConnect(isEnable: Boolean) {
        // set WalletConnect
        PrefUtils.setSettingBoolean(Constants.KEY_ENABLE_PARTICLE_CONNECT, isEnable)
    }

    /**
     * KEY_ENABLE_DEEP_BROWSER is the key read back by isSupportDAppBrowser, with a default of
     * true.
     */
    @JvmStatic
    fun supportDAppBrowser(isEnable: Boolean) {
        // set dApp browser
        PrefUtils.setSettingBoolean(Constants.KEY_ENABLE_DEEP_BROWSER, isEnable)
    }

    @JvmStatic
    fun ParticleNetwork.supportWalletConnect(isEnable: Boolean) {
        PrefUtils.setSettingBoolean(Constants.KEY_ENABLE_PARTICLE_CONNECT, isEnable)
    }

    @JvmStatic
    fun ParticleNetwork.supportDAppBrowser(isEnable: Boolean) {
        PrefUtils.setSettingBoolean(Constants.KEY_ENABLE_DEEP_BROWSER, isEnable)
    }


    /**
     * for network
     */
    @JvmStatic
    fun ParticleNetwork.enablePay(isEnable: Boolean) {
        assertWalletSDKInit()
        PrefUtils.setSettingBoolean(Constants.KEY_ENABLE_PAY, isEnable)
    }

    @JvmStatic
    fun ParticleNetwork.enableSwap(isEnable: Boolean) {
        assertWalletSDKInit()
        PrefUtils.setSettingBoolean(Constants.KEY_ENABLE_SWAP, isEnable)
    }

    @JvmStatic
    fun ParticleNetwork.getEnablePay(): Boolean {
        assertWalletSDKInit()
        return PrefUtils.getSettingBoolean(Constants.KEY_ENABLE_PAY, true)
    }

    @JvmStatic
    fun ParticleNetwork.getEnableSwap(): Boolean {
        assertWalletSDKInit()
        return PrefUtils.getSettingBoolean(Constants.KEY_ENABLE_SWAP, true)
    }

    @JvmStatic
    fun ParticleNetwork.displayTokenAddresses(tokenAddress: List<String>) {
        FeatureFlags2.displayTokenAddresses = tokenAddress
    }

    @JvmStatic
    fun ParticleNetwork.displayNFTContractAddresses(nftAddress: List<String>) {
        FeatureFlags2.displayNftAddresses = nftAddress
    }

    @JvmStatic
    fun ParticleNetwork.priorityTokenAddresses(tokenAddress: List<String>) {
        FeatureFlags2.priorityTokenAddresses = tokenAddress
    }

    @JvmStatic
    fun ParticleNetwork.priorityNFTContractAddresses(nftAddress: List<String>) {
        FeatureFlags2.priorityNftAddresses = nftAddress
    }

    /**
     * Plain form for callers without a ParticleNetwork receiver in scope. It forwards to the
     * extension above.
     */
    @JvmStatic
    fun displayTokenAddresses(tokenAddress: List<String>) {
        ParticleNetwork.displayTokenAddresses(tokenAddress)
    }

    @JvmStatic
    fun displayNFTContractAddresses(nftAddress: List<String>) {
        ParticleNetwork.displayNFTContractAddresses(nftAddress)
    }

    @JvmStatic
    fun priorityTokenAddresses(tokenAddress: List<String>) {
        ParticleNetwork.priorityTokenAddresses(tokenAddress)
    }

    @JvmStatic
    fun priorityNFTContractAddresses(nftAddress: List<String>) {
        ParticleNetwork.priorityNFTContractAddresses(nftAddress)
    }

    @JvmStatic
    fun showSettingAppearance(show: Boolean = true) {
        assertWalletSDKInit()
        if (show) FeatureFlags2.hideAppearance = false else FeatureFlags2.hideAppearance = true
    }

    @JvmStatic
    fun ParticleNetwork.isSupportWalletConnect(): Boolean {
        return PrefUtils.getSettingBoolean(Constants.KEY_ENABLE_PARTICLE_CONNECT, true)
    }

    @JvmStatic
    fun ParticleNetwork.isSupportDAppBrowser(): Boolean {
        return PrefUtils.getSettingBoolean(Constants.KEY_ENABLE_DEEP_BROWSER, true)
    }

    @JvmStatic
    fun isSupportWalletConnect(): Boolean {
        return PrefUtils.getSettingBoolean(Constants.KEY_ENABLE_PARTICLE_CONNECT, true)
    }

    @JvmStatic
    fun isSupportDAppBrowser(): Boolean {
        return PrefUtils.getSettingBoolean(Constants.KEY_ENABLE_DEEP_BROWSER, true)
    }

    @JvmStatic
    fun hideMainBackIcon() {
        assertWalletSDKInit()
        // This is one-way, because nothing here sets hideBack back to false.
        FeatureFlags2.hideBack = true
    }

    @JvmStatic
    fun showSettingLanguage(show: Boolean = true) {
        assertWalletSDKInit()
        if (show) FeatureFlags2.hideLanguage = false else FeatureFlags2.hideLanguage = true
    }

    @JvmStatic
    internal fun setWalletInfo(wallet: Wallet) {
        this.wallet = wallet
    }

    @JvmStatic
    fun isParticleWallet() = this.wallet?.type == WalletType.PN_WALLET

    @JvmStatic
    fun ParticleNetwork.setSupportAddToken(isSupported: Boolean = true) {
        FeatureFlags2.showAddToken = isSupported
    }

    @JvmStatic
    fun setSupportAddToken(isSupported: Boolean) {
        ParticleNetwork.setSupportAddToken(isSupported)
    }

    @JvmStatic
    suspend fun setWallet(wallet: Wallet) {
        WalletUtils.setWalletChain(wallet)
    }

    @JvmStatic
    suspend fun setWallet(address: String, walletType: WalletType) {
        val wallet = WalletUtils.createSelectedWallet(address, walletType)
        WalletUtils.setWalletChain(wallet)
    }

    @JvmStatic
    suspend fun setWallet(address: String, adapter: IConnectAdapter) {
        val wallet = WalletUtils.createSelectedWallet(address, adapter)
        WalletUtils.setWalletChain(wallet)
    }

    @JvmStatic
    fun showTestNetworks(isShow: Boolean) {
        assertWalletSDKInit()
        FeatureFlags2.enabled = isShow
        initSupportChain(isShow)
    }

    @JvmStatic
    fun ParticleNetwork.navigatorBuy(
        walletAddress: String? = null,
        network: ChainName? = null,
        cryptoCoin: String? = null,
        fiatCoin: String? = null,
        fiatAmt: Int? = null
    ) {
        assertWalletSDKInit()
        // The widget URL is chosen by whether the current chain is a mainnet. The optional
        // arguments below become query parameters only when non-null.
        var baseUrl = if (ParticleNetwork.getChainInfo().isMainnet) {
            ExplorerUrls.widgetUrl
        } else {
            ExplorerUrls.devWidgetUrl
        }
        val builder = Uri.parse(baseUrl).buildUpon()

        // For example, walletAddress "0xabc" and fiatAmt 100, with the others null, add
        // "?walletAddress=0xabc&fiatAmt=100" to the base URL. Uri.Builder encodes each value.
        walletAddress?.let {
            builder.appendQueryParameter("walletAddress", it)
        }

        network?.let {
            // The network parameter is the ChainName's getNetwork() string, not the enum name.
            builder.appendQueryParameter("network", it.getNetwork())
        }

        cryptoCoin?.let {
            builder.appendQueryParameter("cryptoCoin", it)
        }

        fiatCoin?.let {
            builder.appendQueryParameter("fiatCoin", it)
        }

        fiatAmt?.let {
            builder.appendQueryParameter("fiatAmt", it.toString())
        }

        val url = builder.build()
        // Hands the finished Uri to ParticleNetworkAuth's loadURI extension, which needs its
        // receiver scope.
        with(ParticleNetworkAuth) { ParticleNetwork.loadURI(url) }
    }

    @JvmStatic
    fun ParticleNetwork.navigatorBuyWithParams(params: Map<String, String>?) {
        assertWalletSDKInit()

        var baseUrl = if (ParticleNetwork.getChainInfo().isMainnet) {
            ExplorerUrls.widgetUrl
        } else {
            ExplorerUrls.devWidgetUrl
        }
        val builder = Uri.parse(baseUrl).buildUpon()

        // A null map adds no parameters. Otherwise each entry is appended in the map's iteration
        // order.
        params?.forEach {
            builder.appendQueryParameter(it.key, it.value)
        }

        val url = builder.build()
        with(ParticleNetworkAuth) { ParticleNetwork.loadURI(url) }
    }

    @JvmStatic
    fun particleWalletConnectInit(name: String, url: String, description: String, icon: String) {
        val wcPeerMeta =
            WCPeerMeta(name = name, url = url, description = description, icons = listOf(icon))
        particleWalletConnectInit(wcPeerMeta)
    }

    @JvmStatic
    fun particleWalletConnectInit(wcPeerMeta: WCPeerMeta) {
        // set wc
        assertWalletSDKInit()
        // The stored peer metadata replaces any earlier value in FeatureFlags.
        FeatureFlags.peerMeta = wcPeerMeta
    }

    @JvmStatic
    fun ParticleNetwork.navigatorDAppBrowser(url: String = "") {
        assertWalletSDKInit()
        context.startActivity(
            Intent(
                context,
                DAppBrowserActivity::class.java
            ).apply {
                putExtra("URL", url)
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                // non-Activity context such as the receiver's context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
    }

    @JvmStatic
    fun ParticleNetwork.openBuy() {
        assertWalletSDKInit()
        // Buying is allowed only on a mainnet chain whose chainId equals the id that
        // supportBuyChainId gives for its chain name. Any other chain throws a
        // RuntimeException before the buy flow opens.
        if (!getChainInfo().isMainnet || getChainInfo().chainName.supportBuyChainId != getChainInfo().chainId) {
            throw RuntimeException("not support buy ${getChainInfo().chainName} on ${getChainInfo().chainId} network")
        }
        // The address shown to users is passed, so for TronChain it is already in base58 form.
        val address = getDisplayAddress(ParticleNetwork)
        val fiat = with(ParticleNetwork) { getCurrency() }.value

        // A SYSTEM appearance is resolved to "dark" or "light" from the device night mode. Any
        // other appearance passes its own value string through.
        val theme = if (with(ParticleNetworkAuth) { getAppearence() } == ThemeEnum.SYSTEM) {
            if (PNDeviceUtil.isNightMode()) "dark" else "light"
        } else {
            with(ParticleNetworkAuth) { getAppearence() }.value
        }

        val symbol = getChainInfo().chainName.symbol
        // The !! requires the applied language to carry a locale; a null locale throws
        // NullPointerException here, before the buy flow opens.
        val language = getAppliedLanguage().locale!!.toString()

        with(ParticleNetworkAuth) { openBuy(
            address,
            fiatCoin = fiat,
            cryptoCoin = symbol,
            theme = theme,
            language = language
        ) }
    }


    // the call forms the screens use: ParticleWallet.getEnablePay(ParticleNetwork)
    @JvmName("enablePayOf")
    fun getEnablePay(network: ParticleNetwork) = network.getEnablePay()
    @JvmName("enableSwapOf")
    fun getEnableSwap(network: ParticleNetwork) = network.getEnableSwap()
    @JvmName("openBuyOf")
    fun openBuy(network: ParticleNetwork) = network.openBuy()
    @JvmName("navigatorDAppBrowserOf")
    fun navigatorDAppBrowser(network: ParticleNetwork, url: String = "") = network.navigatorDAppBrowser(url)
    @JvmName("isSupportWalletConnectOf")
    fun isSupportWalletConnect(network: ParticleNetwork) = network.isSupportWalletConnect()
    @JvmName("isSupportDAppBrowserOf")
    fun isSupportDAppBrowser(network: ParticleNetwork) = network.isSupportDAppBrowser()

    private fun assertWalletSDKInit() {
    }


}

/**
 * The getter is renamed because by default it would compile to getWalletAddress(ParticleNetwork),
 * the same JVM signature as the getWalletAddress extension function below.
 */
@get:JvmName("walletAddress")
val ParticleNetwork.walletAddress: String
    get() = if (ParticleWallet.isParticleWallet()) {
        // PN wallets take the address from the auth layer. Any other wallet uses the stored
        // wallet, which must already be set or the !! below throws.
        ParticleNetwork.getAddress()
    } else {
        ParticleWallet.wallet!!.address
    }

@get:JvmName("displayAddress")
val ParticleNetwork.displayAddress: String
    get() = walletAddress.let {
        // The chain is checked on every read, so switching to or from a TronChain changes the
        // displayed form without touching the stored address.
        if (chainInfo is TronChain) it.toTronBase58() else it
    }

/**
 * Forwards to WalletUtils. The receiver is used only to make the call read as a ParticleNetwork
 * extension.
 */
fun ParticleNetwork.isWalletLogin() = WalletUtils.isWalletLogin()

// the call forms the screens use
fun ParticleNetwork.getWalletAddress() = walletAddress
/**
 * JvmName keeps this plain form from sharing the static getWalletAddress(ParticleNetwork)
 * signature of the extension above. The displayAddress pair below uses the same arrangement.
 */
@JvmName("walletAddressOf")
fun getWalletAddress(network: ParticleNetwork) = network.walletAddress
fun ParticleNetwork.getDisplayAddress() = displayAddress
@JvmName("displayAddressOf")
fun getDisplayAddress(network: ParticleNetwork) = network.displayAddress
