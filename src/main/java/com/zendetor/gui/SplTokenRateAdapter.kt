/*
 * Binds paged token-rate rows to data-bound item views, and every row shares one view model. The
 * diff callback treats rows with the same SPL token address as the same item and redraws them when
 * their contents differ.
 */
package com.zendetor.gui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfoRate

class SplTokenRateAdapter(val viewModel: TokenRatesViewModel) :
    PagingDataAdapter<SplTokenJoinTokenInfoRate, RecyclerView.ViewHolder>(diffCallback) {

    class RateViewHolder internal constructor(val binding: TokenItemBinding5) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun from(parent: ViewGroup): RateViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding: TokenItemBinding5 = TokenItemBinding5.inflate(layoutInflater, parent, false)
                return RateViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // getItem returns null for placeholders that have not loaded yet, and such rows are left
        // unbound.
        if (item != null) {
            // The cast holds because onCreateViewHolder only ever creates RateViewHolder.
            val holderItem = holder as RateViewHolder
            holderItem.binding.state = viewModel
            holderItem.binding.tokenRate = item
            holderItem.binding.position = position
            // Applies the bindings now rather than on the next frame, so a recycled row does not
            // briefly show the previous item.
            holderItem.binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RateViewHolder.from(viewGroup)
    }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<SplTokenJoinTokenInfoRate>() {
            override fun areContentsTheSame(oldItem: SplTokenJoinTokenInfoRate, newItem: SplTokenJoinTokenInfoRate): Boolean =
                oldItem == newItem


            override fun areItemsTheSame(
                oldItem: SplTokenJoinTokenInfoRate,
                newItem: SplTokenJoinTokenInfoRate
            ): Boolean {
                // Rows whose splToken is null on both sides count as the same item.
                return oldItem.splToken?.address == newItem.splToken?.address
            }
        }
    }
}
