/*
 * Shows a list of chains in a RecyclerView, one row each with a name, an icon and a check mark on
 * the row whose chain id matches currentChainId. Callers pass in a new list through updateChains,
 * which also sets whether ids are shown and redraws every row. Clicks go to listener with the
 * chain and its row index.
 */
package com.zendetor.gui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import coil.imageLoader
import coil.request.ImageRequest

import com.zendetor.base.ArbitrumChain
import com.zendetor.base.ChainInfo

class ChainListAdapter(val currentChainId: Long) :
    RecyclerView.Adapter<ChainListAdapter.ChainViewHolder>() {

    var chainInfos: List<ChainInfo> = mutableListOf()
    var listener: ChainItemClickListener? = null
    var showChainName = false

    class ChainViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.tvChainName)
        val iconView: ImageView = view.findViewById(R.id.ivChainIcon)
        val checkView: ImageView = view.findViewById(R.id.ivSelectStatus)
    }

    /**
     * Both fields are set before notifyDataSetChanged, so every row rebinds against the new list
     * and the new label mode.
     */
    fun updateChains(list: List<ChainInfo>, showChainName: Boolean) {
        this@ChainListAdapter.showChainName = showChainName
        chainInfos = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return chainInfos.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ChainViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.pn_item_chain_change,
            viewGroup,
            false
        )
        return ChainViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ChainViewHolder, i: Int) {
        val chainInfo = chainInfos[i]
        // Arbitrum chains always get the chain id after the name, even when showChainName is
        // false.
        if (showChainName|| chainInfo is ArbitrumChain) {
            viewHolder.nameView.text = "${chainInfo.chainName.displayName} ${chainInfo.chainId}"
        } else {
            viewHolder.nameView.text = chainInfo.chainName.displayName
        }

        viewHolder.iconView.let {
            // The icon resource is looked up by the string form of the chain name, and Coil loads
            // it asynchronously straight into the row's ImageView.
            val id = ChainWalletHelper.instance.getChainIconIdByName(chainInfo.chainName.toString())
            val request = ImageRequest.Builder(it.context)
                    .data(id)
                    .target(it)
                    .build()
                it.context.imageLoader.enqueue(request)
        }

        // Only the row whose chain id value equals currentChainId shows the check. Every other row
        // must set GONE explicitly, because a recycled row keeps the visibility from its previous
        // binding.
        if (currentChainId == chainInfo.chainId.value()) {
            viewHolder.checkView.visibility = View.VISIBLE
        } else {
            viewHolder.checkView.visibility = View.GONE
        }

        viewHolder.itemView.setOnClickListener {
            onItemClick(chainInfo, i, it)
        }
    }

    private fun onItemClick(
        chainInfo: ChainInfo,
        i: Int,
        view: View
    ) {
        listener?.onItemClick(chainInfo, i)
    }
}
