/*
 * Shows each popular DApp with its title in tvName and its logo in ivIcon. Each bind queues a new
 * Coil request on the app's image loader, targeting that view.
 */
package com.zendetor.gui

import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendetor.gui.api.data.DAppsItem

class PopularDAppAdapter(data: List<DAppsItem>): BaseQuickAdapter<DAppsItem, BaseViewHolder>(R.layout.pn_item_popular_dapp, data.toMutableList()) {
    override fun convert(holder: BaseViewHolder, item: DAppsItem) {
        holder.setText(R.id.tvName, item.title)
        val view = holder.getView<ImageView>(R.id.ivIcon)
        val logo = item.logo
        Coil.imageLoader(view.context)
            .enqueue(ImageRequest.Builder(view.context).data(logo).target(view).build())
    }
}
