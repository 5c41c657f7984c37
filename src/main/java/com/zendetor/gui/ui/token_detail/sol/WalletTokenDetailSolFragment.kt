/*
 * Shows one token's detail screen: its balance, its fiat value and title, a four-tab pager of
 * transaction lists filtered by status, and buy, send, receive, swap and options buttons. initView
 * reads the token address from the activity-scoped TokenDetailViewModel, falling back to
 * Constants.solAddress. It then asks the view model to load that token's info and builds the pager
 * together with its MagicIndicator tab strip. setObserver binds each TokenInfoJoinSplTokenRates
 * the view model emits to the header through bindTokenInfo. The click handlers and observer read
 * the lateinit tokenAddress, which only initView assigns, so they rely on initView having run
 * first.
 */
package com.zendetor.gui.ui.token_detail.sol

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ConvertUtils
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.api.infrastructure.db.table.TransStatus
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.SupportedSwapType
import com.zendetor.gui.BindingFragment
import com.zendetor.gui.FormatUtils
import com.zendetor.gui.FormatUtils2
import com.zendetor.gui.FragmentTabAdapter
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.R
import com.zendetor.gui.TokenDetailBinding
import com.zendetor.gui.TokenDetailViewModel
import com.zendetor.gui.TokenOptionsFragment
import com.zendetor.gui.WalletReceiveFragment
import com.zendetor.gui.router.PNRouter
import com.zendetor.gui.router.RouterPath
import com.zendetor.gui.setOnSafeClick
import com.zendetor.gui.ui.receive.ReceiveData
import com.zendetor.gui.ui.send.WalletSendParams
import com.zendetor.gui.ui.swap.SwapActivity
import com.zendetor.gui.ui.swap.SwapConfig
import com.zendetor.gui.ui.token_detail.WalletTokenTransFilterFragment
import com.zendetor.gui.utils.Constants
import java.math.BigInteger
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * Registers itself as the ViewPager's page-change listener in initView, but its three callbacks
 * are empty, so tab syncing comes from ViewPagerHelper.bind instead.
 */
class WalletTokenDetailSolFragment :
    BindingFragment<TokenDetailBinding>(R.layout.pn_fragment_wallet_token_detail_sol),
    ViewPager.OnPageChangeListener {

    companion object {

        /**
         * Index 0 is the "all" tab in the tabTitles order and the TransStatus.ALL page added first
         * in initView.
         */
        const val DEFAULT_TAB_INDEX = 0
    }

    /**
     * Feeds the tab strip one title view per entry in tabTitles. Tapping a title sets the
     * ViewPager's current item, and ViewPagerHelper.bind carries swipes back to the strip, so the
     * two stay in step.
     */
    class TabNavigatorAdapter(
        private val tabTitles: Array<String>, private val viewPager: ViewPager
    ) : CommonNavigatorAdapter() {
        override fun getCount() = tabTitles.size

        /**
         * Dimensions are given in dp and converted to pixels so the underline looks the same
         * across screen densities.
         */
        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.lineWidth = ConvertUtils.dp2px(20f).toFloat()
            indicator.lineHeight = ConvertUtils.dp2px(3f).toFloat()
            indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
            indicator.yOffset = ConvertUtils.dp2px(5f).toFloat()
            indicator.setColors(context.getColor(R.color.pnColorAccent))
            return indicator
        }

        /**
         * Every tab gets weight 1, so with the navigator's adjust mode the four titles split the
         * strip's width evenly.
         */
        override fun getTitleWeight(context: Context, index: Int): Float {
            return 1.0f
        }

        /**
         * position indexes tabTitles directly, so the count from getCount and the titles array
         * must stay the same size.
         */
        override fun getTitleView(context: Context, position: Int): IPagerTitleView {
            val pagerTitleView = ColorTransitionPagerTitleView(context)
            pagerTitleView.text = tabTitles[position]
            pagerTitleView.normalColor = context.getColor(R.color.pnTextColorSecondary)
            pagerTitleView.selectedColor = context.getColor(R.color.pnTextColorPrimary)
            pagerTitleView.textSize = 18f
            pagerTitleView.setTypeface(pagerTitleView.typeface, Typeface.BOLD)
            pagerTitleView.setOnClickListener {
                onTabClicked(position, it)
            }
            return pagerTitleView
        }

        private fun onTabClicked(position: Int, view: View) {
            viewPager.currentItem = position
        }
    }

    /**
     * The order must match the TransStatus pages added in initView (ALL, OUT, IN, FAILED), because
     * titles and pages are both looked up by index. It is lazy because getString needs the
     * fragment attached to a context.
     */
    private val tabTitles by lazy {
        arrayOf(
            getString(R.string.pn_all),
            getString(R.string.pn_out),
            getString(R.string.pn_txt_in),
            getString(R.string.pn_txt_failed)
        )
    }
    /**
     * Nullable because it is built only in initView; the !! uses there run right after it is
     * assigned.
     */
    private var pagerAdapter: FragmentTabAdapter<BindingFragment<*>>? = null

    /**
     * Shared by the pager pages, the send, receive and swap launchers and the options sheet, so
     * every action works on the same token.
     */
    internal lateinit var tokenAddress: String

    val viewModel: TokenDetailViewModel by activityViewModels()

    override fun initView() {
        // An empty or missing address falls back to the native address. For example, params with
        // tokenAddress "" resolve to Constants.solAddress.
        tokenAddress =
            if (viewModel.params == null || TextUtils.isEmpty(viewModel.params?.tokenAddress)) Constants.solAddress else viewModel.params!!.tokenAddress
        viewModel.loadTokenInfo(tokenAddress)
        binding.setActions(viewModel)

        // Each page is a filtered transaction list for the same token. The four adds must stay in
        // the same order as tabTitles.
        pagerAdapter = FragmentTabAdapter(this)
        WalletTokenTransFilterFragment.factory.apply {
            pagerAdapter!!.addFragment(create(tokenAddress, TransStatus.ALL), tabTitles[0])
            pagerAdapter!!.addFragment(create(tokenAddress, TransStatus.OUT), tabTitles[1])
            pagerAdapter!!.addFragment(create(tokenAddress, TransStatus.IN), tabTitles[2])
            pagerAdapter!!.addFragment(create(tokenAddress, TransStatus.FAILED), tabTitles[3])
        }

        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.addOnPageChangeListener(this)

        binding.magicIndicator.setBackgroundColor(requireContext().getColor(R.color.pnBackgroundColor))

        val navigator = CommonNavigator(requireContext())
        navigator.isAdjustMode = true
        navigator.adapter = TabNavigatorAdapter(tabTitles, binding.viewPager)
        binding.magicIndicator.navigator = navigator
        // Binds the strip to the pager so that swiping moves the indicator and the title colours.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)

        // Enabled state and visibility come from separate checks, so on a testnet the buy button
        // can be shown but disabled.
        binding.btnBuy.isEnabled = ParticleNetwork.getChainInfo().isMainnet
        if (ParticleWallet.getEnablePay(ParticleNetwork)) {
            binding.btnBuy.visibility = View.VISIBLE
        } else {
            binding.btnBuy.visibility = View.GONE
        }

        // Swap needs both a swap type other than None for the current chain and a mainnet;
        // otherwise the button stays disabled even when it is visible.
        binding.btnSwap.isEnabled = (ParticleNetwork.getChainInfo().chainName.swapType != SupportedSwapType.None) && ParticleNetwork.getChainInfo().isMainnet
        if (ParticleWallet.getEnableSwap(ParticleNetwork)) {
            binding.btnSwap.visibility = View.VISIBLE
        } else {
            binding.btnSwap.visibility = View.GONE
        }

        if (FormatUtils.isNativeToken(tokenAddress)) {
            // INVISIBLE rather than GONE keeps the icon's space, so the header layout does not
            // shift for native tokens.
            binding.ivOpt.visibility = View.INVISIBLE
        }
    }

    override fun setListeners() {
        binding.btnBuy.setOnSafeClick {
            ParticleWallet.openBuy(ParticleNetwork)
        }
        binding.backButton.setOnClickListener(::onBackClicked)
        binding.btnSend.setOnSafeClick {
            // Opens the send screen with this token preselected, an empty string as the second
            // argument and an amount of zero.
            val sendParams = WalletSendParams(tokenAddress, "", BigInteger.valueOf(0))
            PNRouter.build(RouterPath.TokenSend, sendParams).navigation()
        }
        binding.btnReceive.setOnSafeClick {
            WalletReceiveFragment.show(
                requireActivity().supportFragmentManager,
                ReceiveData(tokenAddress)
            )
        }
        binding.btnSwap.setOnSafeClick {
            startActivity(
                SwapActivity.createIntent(
                    requireContext(), SwapConfig(tokenAddress, "", "")
                )
            )
        }
        binding.ivOpt.setOnSafeClick {
            // The sheet receives the address under the "tokenAddress" argument key and reports
            // back through a SolHideTokenListener that holds this fragment.
            TokenOptionsFragment().apply {
                arguments = Bundle().apply {
                    putString("tokenAddress", this@WalletTokenDetailSolFragment.tokenAddress)
                }
                listener = SolHideTokenListener(this@WalletTokenDetailSolFragment)
            }.show(requireActivity().supportFragmentManager, "")
        }
    }

    override fun setObserver() {
        // Uses the fragment as lifecycle owner, so updates arrive only while it is at least
        // started.
        viewModel.tokenInfoLiveData.observe(this, ::bindTokenInfo)
        lifecycleScope.launch {
            val chainName = ParticleNetwork.getChainName()
            val chainId = ParticleNetwork.getChainId()
            val imageURI =
                DBService.splTokenDao.getImageURI(chainName, chainId, tokenAddress)
        }
    }

    private fun onBackClicked(view: View) {
        requireActivity().finish()
    }

    /**
     * Fills the header from one joined row: the raw amount is scaled by the token's decimals, and
     * the fiat estimate uses the rate.
     */
    private fun bindTokenInfo(tokenJoin: TokenInfoJoinSplTokenRates) {
        binding.setTokenInfo(tokenJoin)
        binding.tokenAmount.text =
            FormatUtils2.formatAmount(tokenJoin.tokenInfo.amount, tokenJoin.tokenInfo.decimals, "", "", 9)
        // A missing rate counts as 0.0, so the line shows a zero value instead of failing. It is
        // prefixed with "≈" and the current currency symbol.
        binding.usdText.text = FormatUtils2.formatRateAmount(
            tokenJoin.rate ?: 0.0, tokenJoin.tokenInfo.amount, tokenJoin.tokenInfo.decimals,
            "\u2248" + ParticleNetwork.getCurrency(ParticleNetwork).symbol, ""
        )

        // The title prefers the token's own symbol, then the joined symbol, then the address. For
        // example, address "ABCDEFGH" with no symbols gives "ABCDE", and an address of five
        // characters or fewer is shown whole.
        val showSymbol: String = tokenJoin.let {
            when {
                !TextUtils.isEmpty(it.tokenInfo.tokenSymbol) -> it.tokenInfo.tokenSymbol!!
                !TextUtils.isEmpty(it.symbol) -> it.symbol!!
                tokenJoin.tokenInfo.address.length > 5 -> it.tokenInfo.address.substring(0, 5)
                else -> tokenJoin.tokenInfo.address
            }
        }
        binding.titleText.text = showSymbol
    }

    /**
     * These three callbacks are deliberately empty; the listener is registered only to satisfy
     * ViewPager.OnPageChangeListener.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
