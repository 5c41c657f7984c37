/*
 * Shows a list of Wallet records as three kinds of row chosen from each wallet's type: a title
 * header, a login row and a normal wallet row. getItemViewType maps the type to a view type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it from
 * the same position of wallets. Row taps, the option icon and the login row are forwarded to the
 * optional listener; with no listener set they do nothing.
 */
package com.zendetor.gui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.blankj.utilcode.util.ConvertUtils
import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.ParticleNetwork
import com.zendetor.network.ParticleNetworkAuth
import com.zendetor.network.utils.toTronBase58

class WalletListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backs every row, and the item count and view types are read from it by position.
     */
    var wallets = mutableListOf<Wallet>()
    var listener: WalletActionListener? = null

    /**
     * Drives the option icon's visibility: true makes it visible, while false makes it invisible
     * but keeps its space.
     */
    var hideOptions: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_TITLE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.pn_item_wallet_title, parent, false)
                TitleViewHolder(view)
            }

            ITEM_TYPE_PN_LOGIN -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.pn_item_wallet_pn_login, parent, false)
                PnLoginViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.pn_item_wallet, parent, false)
                WalletViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int = wallets.size

    /**
     * Any wallet type other than TITLE and PN_LOGIN is drawn as a normal wallet row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (wallets[position].type) {
            WalletType.TITLE -> ITEM_TYPE_TITLE
            WalletType.PN_LOGIN -> ITEM_TYPE_PN_LOGIN
            else -> ITEM_TYPE_NORMAL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> {
                holder.titleText.text = wallets[position].name
            }

            is WalletViewHolder -> {
                val wallet = wallets[position]
                holder.nameText.text = wallet.localizeWalletName()
                holder.iconView.apply {
                    // Rounds the icon view's outline by 6 dp, converted to pixels, on top of the
                    // circle crop that Coil applies to the image itself.
                    outlineProvider = ImageBindingAdapters.RoundOutlineProvider(ConvertUtils.dp2px(6f).toFloat())
                    clipToOutline = true
                }
                val icon = ChainWalletHelper.instance.getWalletIconId(wallet, true)
                Coil.imageLoader(holder.iconView.context).enqueue(
                    ImageRequest.Builder(holder.iconView.context)
                        .transformations(CircleCropTransformation())
                        .data(icon)
                        .target(holder.iconView)
                        .build()
                )

                // isSelected is an integer flag, and only the value 1 shows the check mark.
                holder.selectedIcon.visibility =
                    if (wallet.isSelected == 1) View.VISIBLE else View.GONE
                // For the PN_WALLET type, the shown address is read from ParticleNetwork rather
                // than the record. It then goes through toTronBase58 before being shortened.
                val address = if (wallet.type == WalletType.PN_WALLET) {
                    with(ParticleNetworkAuth) { ParticleNetwork.getAddress() }
                } else wallet.address
                if (wallet.type == WalletType.PN_WALLET) {
                    holder.addressText.text =
                        address.toTronBase58().truncateMiddle()
                } else {
                    holder.addressText.text = address.truncateMiddle()
                }
            }
        }

        // The lambdas below capture the position given to this bind and look the wallet up again
        // in wallets when clicked.
        if (getItemViewType(position) != ITEM_TYPE_TITLE) {
            holder.itemView.setOnClickListener {
                this.listener?.onWalletClick(wallets[position], position)
            }

            if (holder is WalletViewHolder) {
                holder.optionIcon.visibility = if (hideOptions) View.VISIBLE else View.INVISIBLE
                holder.optionIcon.setOnClickListener {
                    this.listener?.onWalletDelete(wallets[position], position)
                }
            }

            if (holder is PnLoginViewHolder) {
                // This is set after the generic listener above and replaces it, so a tap on a
                // login row calls onRefresh instead of onWalletClick.
                holder.itemView.setOnClickListener {
                    this.listener?.onRefresh()
                }
            }
        }
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.tvWalletTitle)
    }

    class WalletViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.ivWalletIcon)
        val nameText: TextView = itemView.findViewById(R.id.tvWalletName)
        val selectedIcon: ImageView = itemView.findViewById(R.id.ivSelectStatus)
        val optionIcon: ImageView = itemView.findViewById(R.id.ivOption)
        val addressText: TextView = itemView.findViewById(R.id.tvAddress)
    }

    class PnLoginViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * View type ids are returned by getItemViewType and matched in onCreateViewHolder. Normal rows
     * use 0, and the else branch also handles any unmatched type.
     */
    companion object {
        private const val ITEM_TYPE_NORMAL = 0
        private const val ITEM_TYPE_TITLE = 1
        private const val ITEM_TYPE_PN_LOGIN = 2
    }
}
