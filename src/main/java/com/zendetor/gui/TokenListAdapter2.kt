/*
 * Shows paged rows of token info joined with rates. Each row binding gets the shared select
 * handler, the token, its position and the current item count, and it is bound at once.
 */
package com.zendetor.gui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates

class TokenListAdapter2(var viewModel: TokenSelectHandler) :
    PagingDataAdapter<TokenInfoJoinSplTokenRates, TokenListAdapter2.TokenViewHolder>(diffCallback) {

    class TokenViewHolder(val binding: TokenItemBindingBase) : RecyclerView.ViewHolder(binding.root) {
        companion object
    }

    /**
     * getItem returns null for a placeholder that has not loaded yet, so such a row is left as it
     * is. executePendingBindings applies the values immediately, so a recycled row does not show
     * its old token for a frame.
     */
    override fun onBindViewHolder(holder: TokenViewHolder, position: Int) {
        val data = getItem( position)
        data?.run {
            holder.binding.viewModel = viewModel
            holder.binding.token = this
            holder.binding.position = position
            holder.binding.itemCount = itemCount
            holder.binding.executePendingBindings()
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TokenViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = TokenItemBindingBase.inflate(layoutInflater, parent, false)
        return TokenViewHolder(binding)
    }

    companion object {
        val diffCallback: TokenDiffCallback = TokenDiffCallback()
    }
    class TokenDiffCallback : DiffUtil.ItemCallback<TokenInfoJoinSplTokenRates>() {
        /**
         * Rows count as the same item when their token addresses match. For example, a token whose
         * balance changes keeps its row and is rebound in place rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: TokenInfoJoinSplTokenRates, newItem: TokenInfoJoinSplTokenRates): Boolean {
            return oldItem.tokenInfo.address == newItem.tokenInfo.address
        }

        override fun areContentsTheSame(
            oldItem: TokenInfoJoinSplTokenRates, newItem: TokenInfoJoinSplTokenRates
        ): Boolean {
            // The whole joined record is compared, so a change in rates alone also rebinds the row.
            return oldItem == newItem
        }

    }
}
