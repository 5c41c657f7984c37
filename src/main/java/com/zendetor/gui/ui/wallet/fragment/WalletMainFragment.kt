/*
 * Shows the main wallet screen: wallet name, address, total balance, chain name and icon, two
 * pager tabs for tokens and collections, and buttons for send, buy, receive, swap, scan, browser
 * and chain change. All chain-dependent state is rebuilt by setupTabs, restartObservers and
 * updateChainDisplay, either when an EventBus ChainChangeEvent arrives or when onResume finds that
 * ParticleWallet.wallet no longer equals currentWallet. Chain-change and QR-scan screens both
 * report back through one ActivityResultLauncher, and handleChainResult tells them apart by result
 * code. A successful chain change updates the stored wallet and posts a ChainChangeEvent, which
 * comes back into onMessageEvent and triggers the rebuild.
 */
package com.zendetor.gui.ui.wallet.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.api.infrastructure.db.table.KeyValue
import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.api.service.DBService
import com.zendetor.base.ArbitrumChain
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.SolanaChain
import com.zendetor.base.SupportedSwapType
import com.zendetor.base.analytics.AnalyticsAction
import com.zendetor.base.analytics.AnalyticsService
import com.zendetor.base.analytics.value
import com.zendetor.base.isSupportWalletConnect
import com.zendetor.base.model.AnalyticsBody
import com.zendetor.gui.BindingFragment
import com.zendetor.gui.ChainChangeEvent
import com.zendetor.gui.ChainWalletHelper
import com.zendetor.gui.FeatureFlags2
import com.zendetor.gui.FormatUtils2
import com.zendetor.gui.FragmentTabAdapter
import com.zendetor.gui.HomeMode
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.R
import com.zendetor.gui.SwapMode
import com.zendetor.gui.ToastUtils
import com.zendetor.gui.WalletHomeBindingBase
import com.zendetor.gui.WalletViewModel
import com.zendetor.gui.getDisplayAddress
import com.zendetor.gui.getWalletAddress
import com.zendetor.gui.localizeWalletName
import com.zendetor.gui.router.PNRouter
import com.zendetor.gui.router.RouterPath
import com.zendetor.gui.setOnSafeClick
import com.zendetor.gui.ui.chain_change.ChainChangeActivity
import com.zendetor.gui.ui.qr.ScanQrActivity
import com.zendetor.gui.ui.send.WalletSendParams
import com.zendetor.gui.ui.setting.SettingActivity
import com.zendetor.gui.ui.token_search.WalletSearchTokensActivity
import com.zendetor.gui.ui.wallet.WalletMainActivity
import com.zendetor.gui.utils.Constants
import com.zendetor.gui.utils.WalletUtils
import com.zendetor.gui.view.ShimmerLayout
import com.zendetor.gui.ShimmerAttachListener
import com.zendetor.gui.ShimmerController
import com.zendetor.gui.ViewWrapper
import com.zendetor.network.ParticleNetworkAuth
import com.zendetor.network.service.ChainChangeCallBack
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the pager's page-change listener itself so that setupTabs can register the fragment
 * directly. Only onPageSelected does any work.
 */
class WalletMainFragment : BindingFragment<WalletHomeBindingBase>(R.layout.pn_fragment_wallet_main),
        ViewPager.OnPageChangeListener {

    /**
     * Replaced by a new adapter, with new tab fragments, on every setupTabs call.
     */
    private var pagerAdapter: FragmentTabAdapter<BindingFragment<*>>? = null
    /**
     * The wallet that the tabs and observers were last built for. onResume compares it by equality
     * with ParticleWallet.wallet to decide whether a rebuild is needed.
     */
    private var currentWallet: Wallet? = null
    /**
     * Coroutine that rebinds the token LiveData. It is cancelled before each restart so that an
     * older rebind cannot finish after a newer one.
     */
    private var tokenJob: Job? = null
    /**
     * Same cancel-then-relaunch pattern as tokenJob, used for the image URI query.
     */
    private var imageJob: Job? = null
    /**
     * Controller of the skeleton currently shown in place of the total. It is hidden before a new
     * one is built and whenever the list stops being empty.
     */
    private var shimmer: ShimmerController? = null
    /**
     * Reassigned on each restartObservers call. It is lateinit, so the first call must check
     * isInitialized before removing the observer.
     */
    private lateinit var tokensLiveData: LiveData<List<TokenInfoJoinSplTokenRates>>
    /**
     * The delayed selected-wallet check started in onResume. onPause cancels it so it never runs
     * while the fragment is paused.
     */
    private var resumeJob: Job? = null

    companion object {
        /**
         * Index of the tokens tab, the only page on which the add-token button is shown.
         */
        const val ZERO_INDEX = 0
    }

    /**
     * Lazy because getString needs an attached context. The order here matches both the
     * addFragment order and the indices used by TabNavigatorAdapter.
     */
    private val tabTitles: Array<String> by lazy {
        arrayOf(getString(R.string.pn_token), getString(R.string.pn_collection))
    }

    /**
     * Scoped to the host activity, so other fragments of that activity share this instance and its
     * isEmpty and keyValue data.
     */
    private val viewModel: WalletViewModel by activityViewModels()
    /**
     * Shared by the chain-change and scan clicks. Every result goes to handleChainResult, which
     * branches on the result code.
     */
    lateinit var launcherResult: ActivityResultLauncher<Intent>

    /**
     * Sets currentWallet before setupTabs, so the first onResume sees no wallet change and does
     * not rebuild the tabs a second time.
     */
    override fun initView() {
        // The badge is updated in the callback, after the view model's refresh has finished, not
        // straight away.
        viewModel.refreshWallet {
            updateWalletBadgeVisibility()
        }
        WalletUtils.initWalletChain()
        currentWallet = ParticleWallet.wallet
        setupTabs()

        // Wallets of type PN_WALLET log a plain open event. Any other wallet reports an active
        // event whose chain id comes from its stored chain names, with its address passed in two
        // argument positions.
        currentWallet?.let { wallet ->
            if (wallet.type == WalletType.PN_WALLET) {
                AnalyticsService.logWithParticle(AnalyticsAction.OPEN_WALLET)
            } else {
                val chainInfo = ChainWalletHelper.instance.createChainInfo(wallet.chainName, wallet.chainIdName)
                AnalyticsService.active(
                        AnalyticsBody(
                                wallet.activeLoginType().value(),
                                chainInfo.chainId.value(),
                                wallet.address,
                                wallet.address,
                                AnalyticsAction.OPEN_WALLET.value()
                        )
                )
            }
        }
    }

    /**
     * The badge is VISIBLE only for PN_WALLET; otherwise it is INVISIBLE, so it keeps its layout
     * space. Any exception is caught and printed, so a late refresh callback cannot crash the
     * screen.
     */
    private fun updateWalletBadgeVisibility() {
        try {
            if (ParticleWallet.wallet?.type == WalletType.PN_WALLET) {
                binding.walletBadge.visibility = View.VISIBLE
                return
            }
            binding.walletBadge.visibility = View.INVISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main thread. The wallet name is read from the database in a coroutine, while the
     * rebuild below runs at once. Unlike onResume, it rebuilds without comparing wallets first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChainChangeEvent) {
        lifecycleScope.launch {
            DBService.walletDao.getSelectedWallet()?.let { wallet ->
                binding.tvWalletName.text = wallet.localizeWalletName()
            }
        }
        currentWallet = ParticleWallet.wallet
        WalletUtils.initWalletChain()
        setupTabs()
        restartObservers()
        updateChainDisplay()
    }

    /**
     * Starts the token observation and registers the result launcher that the click handlers later
     * use.
     */
    override fun setObserver() {
        super.setObserver()
        restartObservers()

        // activity result launcher
        launcherResult = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleChainResult(result)
        }

        // When the view model reports an empty state, a new skeleton controller is built around
        // tvTotal and swapped into its place. When it does not, the current skeleton is hidden.
        viewModel.isEmpty.observe(this) {
            if (it) {
                // Any earlier skeleton is hidden first, so only one controller is ever active.
                shimmer?.hideShimmer()
                val sourceView: View = binding.tvTotal
                val builder = ShimmerController.Builder(sourceView)
                builder.skeletonLayoutRes = R.layout.pn_fragment_wallet_main_skeleton
                builder.duration = 5000
                builder.shimmerColor = ContextCompat.getColor(sourceView.context, R.color.shimmer_color)
                builder.shimmerAngle = 20
                val controller = ShimmerController(builder)

                // wrap the skeleton layout into a shimmer layout
                val shimmerLayout: ShimmerLayout?
                val parent = controller.actualView.parent
                // With no parent there is nothing to wrap. The controller is still stored below,
                // but no view is replaced.
                if (parent == null) {
                    Log.e("com.zendetor.gui.yd", "the source view have not attach to any view")
                    shimmerLayout = null
                } else {
                    // Inflated against the parent only to get matching layout params (attach is
                    // false). The layout is inserted into the hierarchy later, by the replacer.
                    shimmerLayout = LayoutInflater.from(controller.actualView.context)
                            .inflate(R.layout.pn_layout_shimmer, parent as ViewGroup, false) as ShimmerLayout
                    shimmerLayout.setShimmerColor(controller.shimmerColor)
                    shimmerLayout.setShimmerAngle(controller.shimmerAngle)
                    shimmerLayout.setShimmerAnimationDuration(controller.shimmerDuration)
                    val skeletonView = LayoutInflater.from(controller.actualView.context)
                            .inflate(controller.skeletonResId, shimmerLayout, false)
                    // Copies the skeleton's layout params onto the wrapper, so the shimmer takes
                    // the skeleton's size rather than the inflated default.
                    val layoutParams = skeletonView.layoutParams
                    if (layoutParams != null) {
                        shimmerLayout.layoutParams = layoutParams
                    }
                    shimmerLayout.addView(skeletonView)
                    // The listener gets both the controller and the layout, so it can react when
                    // the shimmer is attached to or detached from a window.
                    shimmerLayout.addOnAttachStateChangeListener(ShimmerAttachListener(controller, shimmerLayout))
                    shimmerLayout.startShimmerAnimation()
                }

                // put the shimmer layout in place of the source view
                if (shimmerLayout != null) {
                    val replacer: ViewWrapper = controller.viewReplacer
                    // Skips the swap when the replacer already shows this shimmer layout.
                    if (replacer.currentView !== shimmerLayout) {
                        // A view can have only one parent, so the layout is detached before it is
                        // added again.
                        if (shimmerLayout.parent != null) {
                            (shimmerLayout.parent as ViewGroup).removeView(shimmerLayout)
                        }
                        var hasParent = false
                        // The first swap caches the source parent and the source view's child
                        // index; later swaps reuse them. Example: if tvTotal is the third child,
                        // targetViewIndex becomes 2 and the shimmer is inserted at index 2.
                        if (replacer.sourceParentView == null) {
                            val sourceParent = replacer.sourceView.parent as ViewGroup?
                            replacer.sourceParentView = sourceParent
                            if (sourceParent == null) {
                                Log.e("com.zendetor.gui.wd", "the source view have not attach to any view")
                            } else {
                                val childCount = sourceParent.childCount
                                for (index in 0 until childCount) {
                                    if (replacer.sourceView === replacer.sourceParentView!!.getChildAt(index)) {
                                        replacer.targetViewIndex = index
                                        break
                                    }
                                }
                                hasParent = true
                            }
                        } else {
                            hasParent = true
                        }
                        if (hasParent) {
                            replacer.targetView = shimmerLayout
                            // Removes whatever is shown now, either the source or an earlier
                            // target, then gives the target the source's id so that lookups by id
                            // still resolve. The target is added at the same index with the
                            // source's layout params.
                            replacer.sourceParentView!!.removeView(replacer.currentView)
                            replacer.targetView!!.id = replacer.sourceViewId
                            replacer.sourceParentView!!.addView(
                                    replacer.targetView,
                                    replacer.targetViewIndex,
                                    replacer.sourceViewLayoutParams
                            )
                            replacer.currentView = replacer.targetView
                        }
                    }
                }
                // Stored even when no shimmer layout could be built, so the next hideShimmer call
                // still reaches this controller.
                shimmer = controller
            } else {
                shimmer?.hideShimmer()
            }
        }

        // Bound to the view lifecycle, so the observer is dropped along with the view.
        viewModel.keyValue.observe(viewLifecycleOwner, ::onKeyValueChanged)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Acts only when the add-token flag is on. Example: position 0 shows the button, and position
     * 1 sets it to GONE.
     */
    override fun onPageSelected(position: Int) {
        if (FeatureFlags2.showAddToken) {
            binding.ivAddToken.visibility = if (position == ZERO_INDEX) View.VISIBLE else View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        resumeJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // After a one-second delay, reads the selected wallet. If one exists, its name is shown.
        // If none exists, the screen is left: a comparison with true treats a null flag as false,
        // so in that case the activity simply finishes. Otherwise an implicit intent with a fixed
        // action is started in a new task.
        resumeJob = lifecycleScope.launch {
            delay(1000L)
            val wallet = DBService.walletDao.getSelectedWallet()
            try {
                if (wallet != null) {
                    binding.tvWalletName.text = wallet.localizeWalletName()
                } else {
                    if (WalletMainActivity.noWalletReturnToLogin == true) {
                        try {
                            val intent = Intent()
                            intent.action = "network.particle.action.allwallet_exit"
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            // Starting the implicit intent can throw, for example when no activity
                            // handles the action. The error is caught and printed.
                            requireContext().startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        requireActivity().finish()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // check current wallet and preWallet is the same or not
        if (currentWallet != ParticleWallet.wallet) {
            LogUtils.d("onResume", "currWallet != ParticleWallet.wallet")
            currentWallet = ParticleWallet.wallet
            WalletUtils.initWalletChain()
            setupTabs()
            restartObservers()
        }
        // The chain label and badge are refreshed on every resume, whether or not the wallet
        // changed.
        updateChainDisplay()
        updateWalletBadgeVisibility()
    }

    override fun setListeners() {
        binding.back.setOnSafeClick {
            requireActivity().finish()
        }

        // The back button keeps its click handler but is removed from the layout when the flag is
        // set.
        if (FeatureFlags2.hideBack) {
            binding.back.visibility = View.GONE
        }

        //AddToken
        binding.ivAddToken.setOnSafeClick {
            // Does nothing if the fragment is no longer attached to an activity.
            val context = activity ?: return@setOnSafeClick
            val intent = Intent(context, WalletSearchTokensActivity::class.java)
            startActivity(intent)
        }

        //Send
        binding.btnSend.setOnSafeClick {
            // Runs the send check inside the fragment's lifecycle scope, so it stops if the
            // fragment is destroyed.
            lifecycleScope.launch {
                TokenSendCheck().check()
            }
        }

        //Buy
        binding.btnBuy.setOnSafeClick {
            ParticleWallet.openBuy(ParticleNetwork)
        }

        //Receive
        binding.btnReceive.setOnSafeClick {
            PNRouter.build(RouterPath.TokenReceive).navigation()
        }

        //Swap
        binding.btnSwap.setOnSafeClick {
            // The swap availability check also runs in the lifecycle scope.
            lifecycleScope.launch {
                checkSwapAvailability()
            }
        }

        //Address
        binding.mcvAddress.setOnSafeClick {
            // Copies the same display address that setupTabs shows in tvAddress.
            ClipboardUtils.copyText(ParticleNetwork.getDisplayAddress())
            ToastUtils.showSuccess(R.string.pn_copied_to_clipboard)
        }

        //Setting Button
        binding.ivSetting.setOnSafeClick {
            val intent = Intent(requireActivity(), SettingActivity::class.java)
            startActivity(intent)
        }

        //change chain button
        binding.llChainChange.setOnSafeClick {
            // Opens chain change only when there are at least two mainnet chains or the force flag
            // is set. Example: with one mainnet chain and the flag off, the click does nothing,
            // which matches the chain arrow being hidden in setupTabs.
            val filter = ParticleWallet.supportChainInfos.filter { it.isMainnet }
            if (filter.size <= 1 && !FeatureFlags2.forceChainChange) return@setOnSafeClick
            val changeType = SwapMode.CHANGE
            val intent = Intent(requireContext(), ChainChangeActivity::class.java)
            intent.putExtra("ChainChangeType", changeType)
            launcherResult.launch(intent)
        }

        //Scan
        binding.ivScan.setOnSafeClick {
            // Marks the scan as started from home. A successful scan comes back as RESULT_OK
            // carrying QR_SCAN_RESULT.
            val from: HomeMode = HomeMode.HOME
            val intent = Intent(requireContext(), ScanQrActivity::class.java)
            intent.putExtra("from", from)
            launcherResult.launch(intent)
        }

        //DappBrowser
        binding.ivBrowser.setOnSafeClick {
            ParticleWallet.navigatorDAppBrowser(ParticleNetwork)
        }
    }

    /**
     * Two result codes are handled: 400 is a chain change and RESULT_OK is a scan. Any other code,
     * such as a cancel, does nothing.
     */
    private fun handleChainResult(it: ActivityResult) {
        if (it.resultCode == 400) {
            val stringExtra1 = it.data?.getStringExtra("CHAIN_CHANGE_CHAIN_NAME_RESULT")
            val stringExtra2 = it.data?.getStringExtra("CHAIN_CHANGE_CHAIN_ID_RESULT")
            // A 400 result must carry both chain extras; these assertions throw if either one is
            // missing.
            stringExtra1!!
            stringExtra2!!
            val createChainInfo = ChainWalletHelper.instance.createChainInfo(stringExtra1, stringExtra2)

            // On success, copies the new chain names into the current wallet, stores it, and sets
            // currentWallet so that onResume sees no change. It then posts ChainChangeEvent, which
            // rebuilds the screen through onMessageEvent. On failure, only an error toast is
            // shown.
            with(ParticleNetworkAuth) { ParticleNetwork.setChainInfo(
                    createChainInfo,
                    object : ChainChangeCallBack {
                        override fun success() {
                            lifecycleScope.launch {
                                // Asserts that a wallet is still set when the callback runs.
                                val wallet = ParticleWallet.wallet!!
                                wallet.chainName = createChainInfo.chainName.toString()
                                wallet.chainIdName = createChainInfo.chainId.toString()
                                currentWallet = wallet
                                ParticleWallet.setWallet(wallet)
                                EventBus.getDefault().post(ChainChangeEvent(createChainInfo))
                            }
                        }

                        override fun failure() {
                            ToastUtils.showError(R.string.pn_failed)
                        }
                    }
            ) }
        } else if (it.resultCode == Activity.RESULT_OK) {
            val result = it.data?.getStringExtra("QR_SCAN_RESULT")
            // Opens the send route for the native token, passing the scanned text (null if the
            // extra is absent) and a zero BigInteger as the third argument.
            val param = WalletSendParams(
                    Constants.NATIVE,
                    result,
                    0.toBigInteger()
            )
            PNRouter.build(RouterPath.TokenSend, param).navigation()
        }
    }

    /**
     * Rebuilds the pager, the tab indicator and every chain-dependent button from
     * ParticleNetwork's current chain info.
     */
    private fun setupTabs() {
        pagerAdapter = FragmentTabAdapter(this)
        pagerAdapter!!.apply {
            addFragment(WalletTokensFragment(), tabTitles[0])
            addFragment(WalletNFTSFragment(), tabTitles[1])
        }
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.addOnPageChangeListener(this)
        // Sets the indicator background to the app's background color.
        binding.magicIndicator.setBackgroundColor(requireContext().getColor(R.color.pnBackgroundColor))
        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.adapter = TabNavigatorAdapter(tabTitles, binding.viewPager)
        binding.magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
        binding.tvAddress.text = ParticleNetwork.getDisplayAddress()

        if (!FeatureFlags2.showAddToken) {
            binding.ivAddToken.visibility = View.INVISIBLE
        }

        updateChainDisplay()

        // Buy is enabled only on a mainnet chain whose supportBuyChainId equals the current chain
        // id. Its visibility is decided separately, so the button can be shown but disabled.
        binding.btnBuy.isEnabled = ParticleNetwork.chainInfo.isMainnet && ParticleNetwork.chainInfo.chainName.supportBuyChainId == ParticleNetwork.chainInfo.chainId
        if (ParticleWallet.getEnablePay(ParticleNetwork)) {
            binding.btnBuy.visibility = View.VISIBLE
        } else {
            binding.btnBuy.visibility = View.GONE
        }

        // Swap is enabled only on mainnet with a swap type other than None. As with buy, its
        // visibility comes from a separate flag.
        binding.btnSwap.isEnabled = ParticleNetwork.chainInfo.chainName.swapType != SupportedSwapType.None && ParticleNetwork.chainInfo.isMainnet
        if (ParticleWallet.getEnableSwap(ParticleNetwork)) {
            binding.btnSwap.visibility = View.VISIBLE
        } else {
            binding.btnSwap.visibility = View.GONE
        }

        // The arrow is hidden only when there is at most one mainnet chain and the force flag is
        // off, the same rule the chain-change click uses.
        val filter = ParticleWallet.supportChainInfos.filter { it.isMainnet }
        if (filter.size <= 1) {
            if (!FeatureFlags2.forceChainChange) {
                binding.ivChainArrow.visibility = View.GONE
            } else {
                binding.ivChainArrow.visibility = View.VISIBLE
            }
        } else {
            binding.ivChainArrow.visibility = View.VISIBLE
        }

        // The scan button appears only on chains that support WalletConnect.
        if (ParticleNetwork.chainInfo.isSupportWalletConnect()) {
            binding.ivScan.visibility = View.VISIBLE
        } else {
            binding.ivScan.visibility = View.GONE
        }

        if (ParticleWallet.isSupportDAppBrowser(ParticleNetwork)) {
            // Even where the browser is supported, it is hidden on a Solana chain that is not
            // mainnet.
            binding.ivBrowser.visibility = if (ParticleNetwork.chainInfo is SolanaChain && !ParticleNetwork.chainInfo.isMainnet) View.GONE else View.VISIBLE
        } else {
            binding.ivBrowser.visibility = View.GONE
        }
    }

    /**
     * On mainnet, shows just the display name, except for Arbitrum, which appends the chain id.
     * Off mainnet, the id is always appended. Example: display name "Test" with chain id 5 shows
     * "Test 5".
     */
    private fun updateChainDisplay() {
        binding.tvChainName.text =
                if (ParticleNetwork.chainInfo.isMainnet) {
                    if (ParticleNetwork.chainInfo is ArbitrumChain) {
                        ParticleNetwork.chainInfo.chainName.displayName + " " + ParticleNetwork.chainInfo.chainId.toString()
                    } else {
                        ParticleNetwork.chainInfo.chainName.displayName
                    }
                } else {
                    ParticleNetwork.chainInfo.chainName.displayName + " " + ParticleNetwork.chainInfo.chainId.toString()
                }

        binding.ivChainIcon.setImageResource(
                ChainWalletHelper.instance.getChainIconId(null)
        )
    }

    /**
     * Rebinds the token LiveData to the current address, chain name and chain id. The observer is
     * removed from the old LiveData first, so totals for the previous chain cannot overwrite the
     * new ones.
     */
    private fun restartObservers() {
        tokenJob?.cancel()
        tokenJob = lifecycleScope.launch {
            if (::tokensLiveData.isInitialized) {
                tokensLiveData.removeObserver(tokensObserver)
            }
            tokensLiveData = DBService.tokenInfoDao.getAllSelectedListLiveData(
                    ParticleNetwork.getWalletAddress(),
                    ParticleNetwork.chainName,
                    ParticleNetwork.chainId,
            )
            // Observes with the view lifecycle owner, so the observer is dropped when the view is
            // destroyed.
            tokensLiveData.observe(viewLifecycleOwner, tokensObserver)
        }
        imageJob?.cancel()
        // Queries the image URI for Constants.solAddress on the current chain. Any earlier query
        // is cancelled first.
        imageJob = lifecycleScope.launch {
            DBService.splTokenDao.getImageURI(
                    ParticleNetwork.chainName,
                    ParticleNetwork.chainId,
                    Constants.solAddress,
            )
        }
    }

    /**
     * A single instance is kept in a field so that restartObservers can remove the exact same
     * observer reference it added.
     */
    private val tokensObserver: Observer<List<TokenInfoJoinSplTokenRates>> = Observer(::onTokensChanged)

    private fun onTokensChanged(tokens: List<TokenInfoJoinSplTokenRates>) {
        // The total is formatted from the whole list on every emission.
        binding.tvTotal.text = FormatUtils2.formatTotal(tokens)
    }

    private fun onKeyValueChanged(keyValue: KeyValue?) {
        // The indicator is hidden only when the value is exactly "1". A null KeyValue or any other
        // value shows it.
        if (keyValue?.value == "1") {
            binding.keyValueIndicator.visibility = View.INVISIBLE
        } else {
            binding.keyValueIndicator.visibility = View.VISIBLE
        }
    }

    /**
     * Supplies the tab titles and underline to the indicator. Tapping a title selects the page at
     * the same index.
     */
    private class TabNavigatorAdapter constructor(
            private val tabTitles: Array<String>,
            private val viewPager: ViewPager,
    ) : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            // The underline size and offset are given in dp and converted to pixels: 20 wide, 3
            // high, 5 from the bottom.
            indicator.lineWidth = ConvertUtils.dp2px(20f).toFloat()
            indicator.lineHeight = ConvertUtils.dp2px(3f).toFloat()
            indicator.mode = 1
            indicator.yOffset = ConvertUtils.dp2px(5f).toFloat()
            indicator.setColors(context.getColor(R.color.pnColorAccent))
            return indicator
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val colorTransitionPagerTitleView = SimplePagerTitleView(context)
            colorTransitionPagerTitleView.text = tabTitles[index]
            // Unselected titles use the secondary text color and the selected title uses the
            // primary one. All titles are bold at size 18.
            colorTransitionPagerTitleView.normalColor = context.getColor(R.color.pnTextColorSecondary)
            colorTransitionPagerTitleView.selectedColor = context.getColor(R.color.pnTextColorPrimary)
            colorTransitionPagerTitleView.textSize = 18f
            colorTransitionPagerTitleView.setTypeface(colorTransitionPagerTitleView.typeface, Typeface.BOLD)
            colorTransitionPagerTitleView.setOnClickListener {
                viewPager.currentItem = index
            }
            return colorTransitionPagerTitleView
        }
    }
}
