/*
 * Fills the browser fragment's popular list from the API's DApp list, keeping only items that
 * support the current chain. Tapping an item opens its link and saves it to search history in the
 * fragment's lifecycle scope.
 */
package com.zendetor.gui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zendetor.api.infrastructure.db.dao.KVType
import com.zendetor.api.infrastructure.db.table.KeyValue
import com.zendetor.api.service.DBService
import com.zendetor.gui.api.data.DAppsItem
import com.zendetor.gui.ui.browser.DAppBrowserFragment
import kotlinx.coroutines.launch

class DAppListLoader(private val fragment: DAppBrowserFragment) {

    suspend fun load() {
        try {
            val list = PnApiHolder.getApi().getDApps()
            // The container is shown whenever the API returns any item, even if the chain filter
            // below leaves none to display.
            if (list.isNotEmpty()) {
                fragment.binding.popularContainer.visibility = View.VISIBLE
                val supportedItems = list.filter { it.isSupportCurrChain }
                val adapter = PopularDAppAdapter(supportedItems)
                fragment.binding.recyclerView.adapter = adapter
                adapter.setOnItemClickListener(::onDAppItemClick)
            } else {
                fragment.binding.popularContainer.visibility = View.GONE
            }
        } catch (e: Exception) {
            // Any exception from the fetch or the view setup is printed and not rethrown, so load
            // returns normally.
            e.printStackTrace()
        }
    }
    private fun onDAppItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View, position: Int
    ) {
        // The cast relies on the adapter holding DAppsItem rows, as the one set in load does.
        val item = adapter.getItem(position) as DAppsItem
        fragment.loadUrl(item.link)
        // Remember the opened link in the search history
        fragment.lifecycleScope.launch {
            DBService.kvDao.insert(
                KeyValue(
                    KVType.SearchHistory.value,
                    item.link, System.currentTimeMillis()
                )
            )
        }
    }
}
