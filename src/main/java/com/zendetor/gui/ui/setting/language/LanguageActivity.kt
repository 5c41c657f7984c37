/*
 * Shows every LanguageEnum value as a list row. Picking a row applies that language through
 * ParticleNetwork.setAppliedLanguage and then redraws the list.
 */
package com.zendetor.gui.ui.setting.language

import android.view.View
import com.zendetor.base.LanguageEnum
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.LanguageAdapter
import com.zendetor.gui.LanguageBinding
import com.zendetor.gui.LanguageChangeListener
import com.zendetor.gui.R

class LanguageActivity : BaseBindingActivity<LanguageBinding>(R.layout.pn_activity_language) {

    /**
     * Built on first use, so initView and the selection listener work on the same adapter.
     */
    private val adapterLazy = lazy { LanguageAdapter() }
    private val adapter
        get() = adapterLazy.value

    override fun initView() {
        super.initView()
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)

        binding.recyclerView.adapter = adapter
        // One row per enum value in declaration order; the position passed to the listener is not
        // used.
        adapter.languages = LanguageEnum.values().asList()
        adapter.notifyDataSetChanged()
        adapter.listener = object : LanguageChangeListener {
            override fun onLanguageSelected(languageEnum: LanguageEnum, position: Int) {
                ParticleNetwork.setAppliedLanguage(languageEnum, true)
                // A full refresh lets every row re-render against the newly applied language.
                adapter.notifyDataSetChanged()
            }
        }
    }
    private fun onNavigationClick(view: View) {
        finish()
    }
}
