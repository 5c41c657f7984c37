/*
 * Shows one token's detail screen on an EVM chain: its balance, fiat value and symbol, the buy,
 * send, receive, swap and options actions, and a four-tab pager of transaction lists filtered by
 * status. initView takes the token address from the activity-scoped TokenDetailViewModel, falling
 * back to Constants.NATIVE, and asks the view model to load token info. It then builds the tab
 * fragments and ties the indicator strip to the pager. setObserver receives the loaded info
 * through tokenInfoLiveData and renders it in bindTokenInfo. The click handlers and the observer
 * all read tokenAddress, which only initView assigns.
 */
package com.zendetor.gui.ui.token_detail.evm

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
import com.zendetor.gui.R
import com.zendetor.gui.TokenDetailViewModel
import com.zendetor.gui.TokenOptionsFragment
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.WalletReceiveFragment
import com.zendetor.gui.WalletTokenDetailEvmBinding
import com.zendetor.gui.router.PNRouter
import com.zendetor.gui.router.RouterPath
import com.zendetor.gui.setOnSafeClick
import com.zendetor.gui.ui.receive.ReceiveData
import com.zendetor.gui.ui.send.WalletSendParams
import com.zendetor.gui.ui.swap.SwapActivity
import com.zendetor.gui.ui.swap.SwapConfig
import com.zendetor.gui.ui.token_detail.WalletTokenTransFilterEvmFragment
import com.zendetor.gui.utils.Constants
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import java.math.BigInteger

class WalletTokenDetailEvmFragment :
    BindingFragment<WalletTokenDetailEvmBinding>(R.layout.pn_fragment_wallet_token_detail_evm),
    ViewPager.OnPageChangeListener {
    companion object {
        @JvmField
        val INITIAL_TAB = 0
    }

    /**
     * Lazy, so getString runs only once the fragment has a context. The order all, out, in, failed
     * must match the order of the addFragment calls in initView, because the pager and the
     * indicator both use these indexes.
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
     * activityViewModels shares one instance with the host activity, which is where params and
     * tokenInfoLiveData come from.
     */
    private val viewModel: TokenDetailViewModel by activityViewModels()

    private var pagerAdapter: FragmentTabAdapter<BindingFragment<*>>? = null
    /**
     * Reading this before initView assigns it throws UninitializedPropertyAccessException.
     */
    internal lateinit var tokenAddress: String

    /**
     * Null until the first onResume, so the first resume only records the chain id and never
     * finishes the activity.
     */
    private var lastChainId: Long? = null

    override fun initView() {
        val params = viewModel.params
        // A null params or an empty tokenAddress both fall through to Constants.NATIVE.
        tokenAddress = if (params != null && !TextUtils.isEmpty(params.tokenAddress)) {
            params.tokenAddress
        } else {
            Constants.NATIVE
        }

        // The load result arrives through tokenInfoLiveData, which setObserver observes.
        viewModel.loadTokenInfo(tokenAddress)

        binding.viewModel = viewModel
        pagerAdapter = FragmentTabAdapter(this)
        // Each tab is a separate filter fragment for the same token with a different TransStatus.
        // The position of each addFragment call is the tab index that tabTitles and
        // TabNavigatorAdapter rely on.
        pagerAdapter!!.addFragment(
            WalletTokenTransFilterEvmFragment.factory.newInstance(
                tokenAddress,
                TransStatus.ALL
            ), tabTitles[0]
        )
        pagerAdapter!!.addFragment(
            WalletTokenTransFilterEvmFragment.factory.newInstance(
                tokenAddress,
                TransStatus.OUT
            ), tabTitles[1]
        )
        pagerAdapter!!.addFragment(
            WalletTokenTransFilterEvmFragment.factory.newInstance(
                tokenAddress,
                TransStatus.IN
            ), tabTitles[2]
        )
        pagerAdapter!!.addFragment(
            WalletTokenTransFilterEvmFragment.factory.newInstance(
                tokenAddress,
                TransStatus.FAILED
            ), tabTitles[3]
        )
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.addOnPageChangeListener(this)

        binding.magicIndicator.setBackgroundColor(requireContext().getColor(R.color.pnBackgroundColor))

        // With adjust mode on and getTitleWeight returning 1.0 for every index, the four titles
        // share the width equally.
        val commonNavigator = CommonNavigator(requireContext())
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = TabNavigatorAdapter(tabTitles, binding.viewPager)
        binding.magicIndicator.navigator = commonNavigator
        // bind forwards pager scrolls and page changes to the indicator, so the highlighted title
        // follows swipes. Taps go the other way through onTabClick.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)

        // Enabled state and visibility come from separate checks. The button is enabled only on
        // mainnet when the chain's buy chain id equals the current chain id. The ParticleWallet
        // setting decides whether it shows. A visible button can therefore still be disabled.
        binding.btnBuy.isEnabled = ParticleNetwork.chainInfo.isMainnet && ParticleNetwork.chainInfo.chainName.supportBuyChainId == ParticleNetwork.chainInfo.chainId
        if (ParticleWallet.getEnablePay(ParticleNetwork)) {
            binding.btnBuy.visibility = View.VISIBLE
        } else {
            binding.btnBuy.visibility = View.GONE
        }
        // Same split as for buy: swap is enabled only on mainnet for chains whose swapType is not
        // None, while ParticleWallet.getEnableSwap decides visibility.
        val enableSwap =
            ParticleNetwork.chainInfo.chainName.swapType != SupportedSwapType.None && ParticleNetwork.chainInfo.isMainnet
        binding.btnSwap.isEnabled = enableSwap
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

    override fun onResume() {
        super.onResume()
        // Close the detail page when the chain was switched while it was in the background
        if (lastChainId != null
            && lastChainId != ParticleNetwork.chainInfo.chainId.value()
        ) {
            requireActivity().finish()
        }
        // Updated on every resume so the next resume compares against the chain that is active
        // now.
        lastChainId = ParticleNetwork.chainInfo.chainId.value()
    }

    override fun setListeners() {
        binding.btnBuy.setOnSafeClick {
            ParticleWallet.openBuy(ParticleNetwork)
        }
        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.btnSend.setOnSafeClick {
            val params = WalletSendParams(
                tokenAddress,
                "",
                BigInteger.valueOf(0L)
            )
            PNRouter.build(RouterPath.TokenSend, params).navigation()
        }
        binding.btnReceive.setOnSafeClick {
            WalletReceiveFragment.show(
                requireActivity().supportFragmentManager,
                ReceiveData(tokenAddress)
            )
        }
        binding.btnSwap.setOnSafeClick {
            val intent = SwapActivity.createIntent(
                requireContext(),
                SwapConfig(
                    tokenAddress,
                    "",
                    ""
                )
            )
            startActivity(intent)
        }
        binding.ivOpt.setOnSafeClick {
            // The options sheet receives the token address in its arguments Bundle under
            // "tokenAddress". The qualified this is needed because a plain this inside apply is
            // the TokenOptionsFragment.
            val fragment = TokenOptionsFragment().apply {
                val args = Bundle().apply {
                    putString("tokenAddress", this@WalletTokenDetailEvmFragment.tokenAddress)
                }
                arguments = args
                // The callback holds this fragment so the options sheet can reach back into the
                // detail screen.
                listener = TokenDetailOptionsCallback(this@WalletTokenDetailEvmFragment)
            }
            fragment.show(requireActivity().supportFragmentManager, "")
        }
    }

    override fun setObserver() {
        // Observed with the fragment as lifecycle owner, so updates arrive only while it is
        // started and the observer is dropped when it is destroyed.
        viewModel.tokenInfoLiveData.observe(this) {
            bindTokenInfo(it)
        }
        // lifecycleScope cancels this coroutine when the fragment's lifecycle is destroyed.
        lifecycleScope.launch {
            val uri = DBService.splTokenDao.getImageURI(
                ParticleNetwork.chainName,
                ParticleNetwork.chainId,
                tokenAddress
            )
        }
    }

    private fun onBackClick(v: View) {
        requireActivity().finish()
    }


    /**
     * These three listener callbacks do nothing. Indicator syncing goes through
     * ViewPagerHelper.bind instead.
     */
    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
    }

    override fun onPageSelected(p0: Int) {
    }

    override fun onPageScrollStateChanged(p0: Int) {
    }

    /**
     * Called on each tokenInfoLiveData emission. It rewrites the amount, fiat value and symbol
     * each time, so a later emission fully replaces the earlier display.
     */
    private fun bindTokenInfo(tokenInfo: TokenInfoJoinSplTokenRates) {
        binding.tokenJoin = tokenInfo
        binding.tvAmount.text = FormatUtils2.formatAmount(tokenInfo.tokenInfo.amount, tokenInfo.tokenInfo.decimals, "", "", 9)
        // A missing rate is treated as 0.0. The fiat text is prefixed with "≈" and the symbol of
        // the currency ParticleNetwork currently reports.
        binding.tvFiat.text = FormatUtils2.formatRateAmount(
            tokenInfo.rate ?: 0.0,
            tokenInfo.tokenInfo.amount,
            tokenInfo.tokenInfo.decimals,
            "≈${ParticleNetwork.getCurrency(ParticleNetwork).symbol}",
            ""
        )
        // Symbol fallback: the token's own symbol, then the joined symbol, then the first five
        // characters of the address. For example, address "0xAbC123…" with both symbols empty
        // shows "0xAbC". An address of five characters or fewer is shown whole, so substring never
        // goes out of range.
        val symbol = if (!TextUtils.isEmpty(tokenInfo.tokenInfo.tokenSymbol)) {
            tokenInfo.tokenInfo.tokenSymbol!!
        } else if (!TextUtils.isEmpty(tokenInfo.symbol)) {
            tokenInfo.symbol!!
        } else if (tokenInfo.tokenInfo.address.length > 5) {
            tokenInfo.tokenInfo.address.substring(0, 5)
        } else {
            tokenInfo.tokenInfo.address
        }
        binding.tvSymbol.text = symbol
    }

    /**
     * Supplies the CommonNavigator with one title view per entry in tabTitles and a single line
     * indicator. It holds the ViewPager only to switch pages on taps.
     */
    class TabNavigatorAdapter(
        private val tabTitles: Array<String>,
        private val viewPager: ViewPager
    ) : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            // Sizes are given in dp and converted to pixels, so the 20dp by 3dp line, drawn 5dp
            // from the bottom, looks the same across screen densities.
            indicator.lineWidth = ConvertUtils.dp2px(20.0f).toFloat()
            indicator.lineHeight = ConvertUtils.dp2px(3.0f).toFloat()
            indicator.mode = 1
            indicator.yOffset = ConvertUtils.dp2px(5.0f).toFloat()
            indicator.setColors(context.getColor(R.color.pnColorAccent))
            return indicator
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
            colorTransitionPagerTitleView.text = tabTitles[index]
            // ColorTransitionPagerTitleView blends between normalColor and selectedColor as the
            // pager scrolls, driven by ViewPagerHelper.bind.
            colorTransitionPagerTitleView.normalColor =
                context.getColor(R.color.pnTextColorSecondary)
            colorTransitionPagerTitleView.selectedColor = context.getColor(R.color.pn_black)
            colorTransitionPagerTitleView.textSize = ConvertUtils.dp2px(4.0f).toFloat()
            colorTransitionPagerTitleView.setTypeface(
                colorTransitionPagerTitleView.typeface,
                Typeface.BOLD
            )

            // Tapping a title changes the pager page. The indicator then follows through the
            // binding made in initView.
            colorTransitionPagerTitleView.setOnClickListener {
                onTabClick(index)
            }
            return colorTransitionPagerTitleView
        }

        override fun getTitleWeight(context: Context?, index: Int): Float {
            return 1.0f
        }

        private fun onTabClick(index: Int) {
            viewPager.setCurrentItem(index)
        }

    }
}
