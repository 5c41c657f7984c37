/*
 * Search screen that lists stored search-history entries and lets the user delete one, reuse one,
 * type a new query or clear them all. Reusing or submitting writes the query into the key-value
 * store with the current time, then returns it to the caller under the SEARCH_HISTORY_RESULT_DATA
 * extra and finishes. All database work runs in coroutines on lifecycleScope. Each path that can
 * leave the list empty ends in showEmptyState or showResults, which set the empty layout's
 * visibility. Clearing everything is handed to ClearHistoryCoroutine, which calls back into those
 * two methods.
 */
package com.zendetor.gui.ui.browser

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.zendetor.api.infrastructure.db.dao.KVType
import com.zendetor.api.infrastructure.db.table.KeyValue
import com.zendetor.api.service.DBService
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.R
import com.zendetor.gui.SearchHistoryAdapter
import com.zendetor.gui.SearchHistoryBinding
import com.zendetor.gui.setOnSafeClick
import kotlinx.coroutines.launch

class DAppBrowserSearchActivity :
    BaseBindingActivity<SearchHistoryBinding>(R.layout.pn_activity_browser_search) {

    /**
     * Starts empty; rows arrive later through showResults once the database read finishes.
     */
    private val adapter = SearchHistoryAdapter(arrayListOf())

    override fun initView() {
        super.initView()

        binding.historyList.adapter = adapter

        // The history read runs in a coroutine, so the view is built before any rows exist.
        lifecycleScope.launch {
            val historyList =
                DBService.kvDao.getAll(KVType.SearchHistory.value) as MutableList<KeyValue>

            if (historyList.isEmpty()) {
                showEmptyState()
            }
            showResults(historyList)
        }

        // One listener serves both row children; view.id picks between deleting the entry and
        // reusing its key as the query.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            LogUtils.d("onItemChildClick")
            val search = adapter.getItem(position) as KeyValue
            when (view.id) {
                R.id.ivDel -> {
                    LogUtils.d("setOnItemChildClickListener ivDel")

                    lifecycleScope.launch {
                        DBService.kvDao.deleteItem(
                            KVType.SearchHistory.value,
                            search.key
                        )
                        // The row leaves the adapter only after the database delete returns. The
                        // table is then re-read to decide whether the empty layout should appear.
                        adapter.removeAt(position)
                        val historyList =
                            DBService.kvDao.getAll(KVType.SearchHistory.value)

                        if (historyList.isEmpty()) {
                            showEmptyState()
                        }
                    }
                }

                R.id.llHistory -> {
                    LogUtils.d("setOnItemChildClickListener llHistory")

                    lifecycleScope.launch {
                        // Stores the chosen key again with the current time before handing it
                        // back.
                        DBService.kvDao.insert(
                            com.zendetor.api.infrastructure.db.table.KeyValue(
                                KVType.SearchHistory.value, search.key,
                                System.currentTimeMillis(), null
                            )
                        )
                        val intent = Intent()
                        intent.putExtra(
                            "SEARCH_HISTORY_RESULT_DATA",
                            search.key
                        )
                        // The result is set before finish so the calling activity receives the
                        // chosen text.
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }
        }

        binding.searchInput.requestFocus()
        KeyboardUtils.showSoftInput(binding.searchInput)
    }

    internal fun showResults(searchHistoryList: List<KeyValue>) {

        adapter.setList(searchHistoryList)

        // INVISIBLE rather than GONE keeps the list's space reserved while the empty layout is
        // hidden.
        if (searchHistoryList.isEmpty()) {
            binding.emptyView.emptyLayout.visibility = View.VISIBLE
        } else {
            binding.emptyView.emptyLayout.visibility = View.INVISIBLE
        }
    }

    internal fun showEmptyState() {
        binding.emptyView.emptyLayout.visibility = View.VISIBLE
    }

    override fun setListeners() {
        super.setListeners()

        // Any editor action submits. Returning true consumes the action even for blank input,
        // which then does nothing.
        binding.searchInput.setOnEditorActionListener { _, _, _ ->
            val input = binding.searchInput.text.toString()
            // Trimming is used only for this check; the untrimmed text is what gets stored and
            // returned, so "  abc " is saved with its spaces.
            if (input.trim().isNotEmpty()) {
                KeyboardUtils.hideSoftInput(binding.searchInput)

                lifecycleScope.launch {
                    DBService.kvDao.insert(
                        com.zendetor.api.infrastructure.db.table.KeyValue(
                            KVType.SearchHistory.value, input,
                            System.currentTimeMillis(), null
                        )
                    )
                    val intent = Intent()
                    intent.putExtra(
                        "SEARCH_HISTORY_RESULT_DATA",
                        input
                    )
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
            true
        }

        // Cancelling finishes without setting a result.
        binding.cancel.setOnSafeClick {
            KeyboardUtils.hideSoftInput(binding.searchInput)
            finish()
        }

        binding.clearAll.setOnSafeClick {
            // The clearing coroutine takes this activity so it can update the list and empty view
            // when done.
            lifecycleScope.launch {
                ClearHistoryCoroutine(this@DAppBrowserSearchActivity).clear()
            }
        }
    }

    companion object
}
