package com.zendetor.gui

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendetor.base.ParticleNetwork
import com.zendetor.network.ParticleNetworkAuth.getAppearence

/**
 * The appearance choices: the follow-system row (type 0) and the light/dark rows (type 1), with a
 * check mark on the theme in effect.
 */
class ThemeAdapter(items: MutableList<ThemeItem>) :
    BaseMultiItemQuickAdapter<ThemeItem, BaseViewHolder>(items) {

    init {
        addItemType(0, R.layout.pn_item_appearence_follow_system)
        addItemType(1, R.layout.pn_item_appearence_user_setting)
    }

    override fun convert(holder: BaseViewHolder, item: ThemeItem) {
        holder.setText(R.id.tvName, item.spanSize)
        holder.getView<View>(R.id.ivSelectStatus).visibility =
            if (item.theme == ParticleNetwork.getAppearence()) View.VISIBLE else View.INVISIBLE
    }
}
