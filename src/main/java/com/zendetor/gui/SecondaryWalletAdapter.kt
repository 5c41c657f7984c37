/*
 * Adapter for a list of wallet-connect adapters. Each row shows the item's icon, loaded by Coil
 * with rounded corners, and the item's name as its label. A placeholder drawable shows while the
 * icon loads, and the same drawable replaces it if loading fails.
 */
package com.zendetor.gui

import coil.load
import coil.transform.RoundedCornersTransformation
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.wallet.connect.adapter.BaseWalletConnectAdapter

class SecondaryWalletAdapter : BaseQuickAdapter<BaseWalletConnectAdapter, BaseDataBindingHolder<AbstractTokenLanguageBinding>>(R.layout.pn_item_secondory_wallet_adapter) {
    override fun convert(holder: BaseDataBindingHolder<AbstractTokenLanguageBinding>, item: BaseWalletConnectAdapter) {
        // If the item view has no binding, the row is left unchanged.
        val binding = holder.dataBinding
        if (binding != null) {
            val iconView = binding.icon
            val logoUrl = item.icon
            iconView.load(logoUrl) {
                placeholder(R.drawable.pn_fav_empty)
                error(R.drawable.pn_fav_empty)
                // The 12 dp corner radius is converted to pixels for the screen density, for
                // example 36 px at density 3.
                transformations(RoundedCornersTransformation(ConvertUtils.dp2px(12f).toFloat()))
            }
            binding.label.text = item.name
        }
    }
}
