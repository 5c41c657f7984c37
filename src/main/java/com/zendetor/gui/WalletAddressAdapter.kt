/*
 * Lists the user's wallets in a RecyclerView, showing each one's name, icon, shortened address and
 * whether it is the active wallet. The caller fills wallets and may set listener. For each row,
 * onBindViewHolder works out the address to show and attaches a click that passes that address
 * through toTronBase58 and reports it to the listener. Each holder looks up its child views once,
 * in WalletViewHolder's init.
 */
package com.zendetor.gui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.CircleCropTransformation
import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.EvmChain
import com.zendetor.base.ParticleNetwork
import com.zendetor.network.ParticleNetworkAuth.getAddress
import com.zendetor.network.utils.toTronBase58

class WalletAddressAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read directly by getItemCount and onBindViewHolder; assigning a new list does not itself
     * notify the RecyclerView.
     */
    @JvmField
    var wallets: List<Wallet> = ArrayList()

    @JvmField
    var listener: OnAddressSelectedListener? = null

    override fun getItemCount(): Int {
        return wallets.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val itemView = layoutInflater.inflate(R.layout.pn_item_wallet_address_my_wallets, viewGroup, false)
        return WalletViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val walletViewHolder = viewHolder as WalletViewHolder
        val wallet = wallets[position]
        walletViewHolder.nameText.text = wallet.name

        var address: String
        // PN_WALLET entries take their address from ParticleNetwork.getAddress() instead of the
        // stored wallet.address; this resolved value is used for display, for the click, and for
        // the non-EVM active check.
        if (wallet.type == WalletType.PN_WALLET) {
            address = ParticleNetwork.getAddress()
        } else {
            address = wallet.address
        }

        // On an EvmChain the active check compares the stored wallet.address, elsewhere it
        // compares the resolved address. In both cases the type must also equal
        // ParticleWallet.wallet's type, so entries that share an address but differ in type are
        // not all marked active.
        if (ParticleNetwork.chainInfo is EvmChain) {
            if (wallet.address == ParticleNetwork.getWalletAddress() &&
                ParticleWallet.wallet!!.type == wallet.type
            ) {
                walletViewHolder.activeText.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or
                // not they are active.
                walletViewHolder.activeText.visibility = View.INVISIBLE
            }
        } else if (address == ParticleNetwork.getWalletAddress() &&
            ParticleWallet.wallet!!.type == wallet.type
        ) {
            walletViewHolder.activeText.visibility = View.VISIBLE
        } else {
            walletViewHolder.activeText.visibility = View.INVISIBLE
        }

        walletViewHolder.icon.load(ChainWalletHelper.instance.getWalletIconId(wallet, true)) {
            transformations(CircleCropTransformation())
        }

        walletViewHolder.addressText.text = address.toTronBase58().truncateMiddle()

        // Only the last row shows secondLine in place of the usual divider; both branches set both
        // views because holders are reused across positions.
        if (position == wallets.size - 1) {
            walletViewHolder.line.visibility = View.INVISIBLE
            walletViewHolder.secondLine.visibility = View.VISIBLE
        } else {
            walletViewHolder.secondLine.visibility = View.INVISIBLE
            walletViewHolder.line.visibility = View.VISIBLE
        }


        // set click event
        walletViewHolder.itemView.setOnClickListener { v -> onAddressItemClick(address, v) }
    }

    private fun onAddressItemClick(address: String, v: View) {
        // A click with no listener set is ignored.
        if (listener != null) {
            listener!!.onAddressSelected(address.toTronBase58())
        }
    }

    /**
     * Caches the row's child views so that binding does not repeat findViewById.
     */
    class WalletViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView
        val nameText: TextView
        val addressText: TextView
        val line: View
        val secondLine: View
        val activeText: TextView

        init {
            icon = itemView.findViewById(R.id.ivIcon)
            nameText = itemView.findViewById(R.id.tvWalletName)
            addressText = itemView.findViewById(R.id.tvAddress)
            line = itemView.findViewById(R.id.viewLine)
            secondLine = itemView.findViewById(R.id.viewLine2)
            activeText = itemView.findViewById(R.id.tvActive)
        }
    }

    interface OnAddressSelectedListener {
        fun onAddressSelected(address: String)
    }
}
