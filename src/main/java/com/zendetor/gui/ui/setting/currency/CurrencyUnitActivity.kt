/*
 * Shows every CurrencyEnum value as a list row and stores the user's pick. Selecting a row passes
 * that value to ParticleNetwork.setCurrency and then redraws all rows, so they render against the
 * new setting.
 */
package com.zendetor.gui.ui.setting.currency

import android.view.View
import com.zendetor.base.CurrencyEnum
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.ParticleNetwork.setCurrency
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.CurrencyAdapter
import com.zendetor.gui.CurrencyChangeListener
import com.zendetor.gui.R
import com.zendetor.gui.ToolbarRecyclerBinding2

class CurrencyUnitActivity :
    BaseBindingActivity<ToolbarRecyclerBinding2>(R.layout.pn_activity_currency) {

    /**
     * Created on first access through the getter below, so initView and the listener share one
     * instance.
     */
    private val adapterLazy = lazy { CurrencyAdapter() }
    private val adapter
        get() = adapterLazy.value

    override fun setListeners() {
        super.setListeners()

    }

    override fun setObserver() {
        super.setObserver()

    }

    override fun initView() {
        super.initView()
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)

        binding.recyclerView.adapter = adapter
        // Rows follow the enum's declaration order.
        adapter.currencies = CurrencyEnum.values().asList()
        adapter.notifyDataSetChanged()
        adapter.listener = object : CurrencyChangeListener {
            override fun onCurrencySelected(currencyEnum: CurrencyEnum, position: Int) {
                ParticleNetwork.setCurrency(currencyEnum)
                // All rows are redrawn, because the previously selected row's position is not
                // tracked here.
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun onNavigationClick(view: View) {
        finish()
    }

    companion object {

    }
}
