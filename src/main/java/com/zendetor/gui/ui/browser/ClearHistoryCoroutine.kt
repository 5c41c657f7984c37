/*
 * Deletes every stored search-history entry, re-reads the table and passes the result to the
 * activity's empty-state and list display.
 */
package com.zendetor.gui.ui.browser

import com.zendetor.api.infrastructure.db.dao.KVType
import com.zendetor.api.service.DBService

class ClearHistoryCoroutine(private val activity: DAppBrowserSearchActivity) {
    suspend fun clear() {
        DBService.kvDao.deleteAll(KVType.SearchHistory.value)
        val historyList =
            DBService.kvDao.getAll(KVType.SearchHistory.value)
        if (historyList.isEmpty()) {
            activity.showEmptyState()
        }
        // Runs even when the list is empty, so the adapter is reset too.
        activity.showResults(historyList)
    }
}
