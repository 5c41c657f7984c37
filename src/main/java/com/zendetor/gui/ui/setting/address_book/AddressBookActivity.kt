/*
 * Shows a two-tab screen with an address book list and the user's wallets, paged in a ViewPager
 * and switched through a MagicIndicator tab strip. The launching intent carries a boolean, which
 * is stored as the checked flag of the activity-scoped ToggleOption view model. initView builds
 * both the pager adapter and the tab navigator from one title array, so tab index i shows the
 * fragment added at position i. Every touch-down anywhere on the screen is also copied into
 * AddressBookFragment.menuOffset before normal dispatch.
 */
package com.zendetor.gui.ui.setting.address_book

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.MotionEvent
import androidx.activity.viewModels
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ConvertUtils
import com.zendetor.gui.AddressBookBinding
import com.zendetor.gui.BindingFragment
import com.zendetor.gui.FragmentTabAdapter
import com.zendetor.gui.R
import com.zendetor.gui.ToggleOption
import com.zendetor.gui.ViewBindingActivity
import com.zendetor.gui.router.RouterPath
import com.zendetor.gui.setOnSafeClick
import com.zendetor.gui.ui.setting.address_book.fragment.AddressBookFragment
import com.zendetor.gui.ui.setting.address_book.fragment.AddressBookWalletFragment
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class AddressBookActivity : ViewBindingActivity<AddressBookBinding>(R.layout.pn_activity_address_book),
    ViewPager.OnPageChangeListener {
    private val viewModel by viewModels<ToggleOption>()

    companion object {
        // Shared factory. createIntent below only forwards to it, so one place writes the extra
        // that initView reads back.
        val intentFactory = AddressBookIntentFactory()

        fun createIntent(activity: Activity, showToggle: Boolean) = intentFactory.createIntent(activity, showToggle)

        class AddressBookIntentFactory {
            fun createIntent(activity: Activity, showToggle: Boolean): Intent {
                return Intent(activity, AddressBookActivity::class.java).apply {
                    // The key is the string form of RouterPath.AddressBook. initView reads the
                    // same key and falls back to false when the extra is absent.
                    putExtra(RouterPath.AddressBook.toString(), showToggle)
                }
            }
        }
    }

    /**
     * Lazy because getString needs a live Context, and the first read happens in initView. Order
     * matters: index 0 and 1 must line up with the fragments added in initView and with the tab
     * adapter's indices.
     */
    private val tabTitles : Array<String> by lazy {
        arrayOf(getString(R.string.pn_address_book), getString(R.string.pn_my_wallets))
    }
    private lateinit var pagerAdapter: FragmentTabAdapter<BindingFragment<*>>

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Remember the raw touch-down position for AddressBookFragment.
            AddressBookFragment.menuOffset.run {
                x = ev.rawX.toInt()
                y = ev.rawY.toInt()
            }
        }
        // This runs after the position is stored, so the coordinates are current when any child
        // view reacts to the same down event. The event is never consumed here; the result of
        // normal dispatch is returned unchanged.
        return super.dispatchTouchEvent(ev)
    }

    override fun setObserver() {
        // Nothing to do.
    }

    override fun initView() {
        val showToggle = intent.getBooleanExtra(RouterPath.AddressBook.toString(), false)
        // A missing extra means false. The flag is set before the pager adapter and its fragments
        // are created.
        viewModel.checked = showToggle
        pagerAdapter = FragmentTabAdapter<BindingFragment<*>>(supportFragmentManager)
        pagerAdapter.run {
            addFragment(AddressBookFragment(), tabTitles[0])
            addFragment(AddressBookWalletFragment(), tabTitles[1])
        }
        binding.viewPager.run {
            adapter = pagerAdapter
            addOnPageChangeListener(this@AddressBookActivity)
        }
        binding.indicator.run {
            setBackgroundColor(getColor(R.color.pnBackgroundColor))
            // The navigator and the pager share the same titles. ViewPagerHelper.bind forwards
            // pager scrolling and selection to the indicator, and title clicks in the tab adapter
            // move the pager, so the two stay in sync in both directions.
            val commonNavigator = CommonNavigator(baseContext)
            commonNavigator.scrollPivotX = 0.25f
            commonNavigator.adapter = AddressBookTabAdapter(tabTitles, binding.viewPager)
            binding.indicator.setNavigator(commonNavigator)
            ViewPagerHelper.bind(binding.indicator, binding.viewPager)
        }
    }

    override fun setListeners() {
        binding.close.apply {
            setOnSafeClick {
                this@AddressBookActivity.finish()
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Builds the tab strip: one colour-transition title for each entry in tabTitles, plus a single
     * line indicator. The tab count follows the array size, so it must match the number of
     * fragments in the pager.
     */
    class AddressBookTabAdapter(
        private val tabTitles: Array<String>,
        private val viewPager: ViewPager
    ) : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return ColorTransitionPagerTitleView(context).apply {
                text = tabTitles[index]
                normalColor = context.getColor(R.color.pnTextColorSecondary)
                selectedColor = context.getColor(R.color.pnTextColorPrimary)
                textSize = 18f
                // Inside run, typeface still resolves to the title view's own current typeface, so
                // this call reapplies that typeface in bold style.
                typeface.run {
                    setTypeface(typeface, Typeface.BOLD)
                }
                // Tapping a title jumps the pager to that index, and the indicator then follows
                // through the pager binding.
                setOnClickListener {
                    viewPager.currentItem = index
                }
            }
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            return LinePagerIndicator(context).apply {
                // Sizes are converted from dp to pixels, so the 20 by 3 dp line keeps its look on
                // any screen density.
                lineWidth = ConvertUtils.dp2px(20f).toFloat()
                lineHeight = ConvertUtils.dp2px(3f).toFloat()
                mode = 1
                yOffset = ConvertUtils.dp2px(0f).toFloat()
                setColors(context.getColor(R.color.pnColorAccent))
            }
        }

        override fun getTitleWeight(context: Context, index: Int): Float {
            return 1f
        }

    }
}
