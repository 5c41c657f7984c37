/*
 * Lets the user choose between following the system theme, a light theme and a dark theme. The
 * same lazily built list feeds the adapter and the click handler, so a row's position maps
 * straight to its theme. A click on a theme that differs from the stored one saves it, sets it as
 * the default night mode and restarts this screen.
 */
package com.zendetor.gui.ui.setting.appearance

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.ThemeEnum
import com.zendetor.gui.AppearenceBinding
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.R
import com.zendetor.gui.ThemeAdapter
import com.zendetor.gui.ThemeItem
import com.zendetor.network.ParticleNetworkAuth.getAppearence
import com.zendetor.network.ParticleNetworkAuth.setAppearence

class AppearenceActivity :
    BaseBindingActivity<AppearenceBinding>(R.layout.pn_activity_appearence) {

    /**
     * Row order here is the order the adapter shows, and click positions index into this list, so
     * reordering it changes which theme each row selects.
     */
    private val themeItems by lazy {
        mutableListOf(
            ThemeItem(ThemeEnum.SYSTEM, R.string.pn_appearence_follow_system, 0),
            ThemeItem(ThemeEnum.LIGHT, R.string.pn_appearence_light, 1),
            ThemeItem(ThemeEnum.DARK, R.string.pn_appearence_dark, 1)
        )
    }

    lateinit var adaper: ThemeAdapter

    override fun setListeners() {
        super.setListeners()
    }

    override fun initView() {
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)

        adaper = ThemeAdapter(themeItems)
        binding.recyclerView.adapter = adaper
        adaper.setOnItemClickListener(::onThemeItemClicked)
    }

    private fun onThemeItemClicked(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val newTheme = themeItems[position].theme

        // Picking the theme already stored does nothing, so there is no needless restart.
        if (newTheme != ParticleNetwork.getAppearence()) {
            ParticleNetwork.setAppearence(newTheme)

            AppCompatDelegate.setDefaultNightMode(newTheme.mode)

            this.adaper.notifyDataSetChanged()

            // A fresh instance is started and this one is finished, so the screen is rebuilt under
            // the newly chosen mode.
            startActivity(Intent(this, AppearenceActivity::class.java))
            finish()
        }
    }

    private fun onNavigationClick(view: View) {
        finish()
    }
}
