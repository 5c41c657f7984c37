/*
 * Lists search-history entries, showing each KeyValue's key as the row text; taps on the delete
 * icon and on the row are reported as child clicks for the host.
 */
package com.zendetor.gui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendetor.api.infrastructure.db.table.KeyValue

class SearchHistoryAdapter(data: MutableList<KeyValue>) :
    BaseQuickAdapter<KeyValue, BaseViewHolder>(R.layout.pn_item_search_history, data) {

    init {
        addChildClickViewIds(R.id.ivDel)
        addChildClickViewIds(R.id.llHistory)
    }

    override fun convert(holder: BaseViewHolder, item: KeyValue) {
        val data = item
        holder.setText(R.id.tvContent, data.key)
    }
}
