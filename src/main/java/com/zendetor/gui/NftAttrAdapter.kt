/*
 * Binds each key/value tag into a pn_item_tag_nft_attr row, setting tvKey and tvValue, from a
 * mutable copy of the given list.
 */
package com.zendetor.gui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gujun.android.taggroup.TagKV

class NftAttrAdapter(data: List<TagKV>) :
    BaseQuickAdapter<TagKV, BaseViewHolder>(R.layout.pn_item_tag_nft_attr, data.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: TagKV) {
        holder.setText(R.id.tvKey, item.key)
        holder.setText(R.id.tvValue, item.value)
    }
}
