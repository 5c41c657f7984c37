/*
 * Feeds paged token records, each joined with its rates, into a RecyclerView whose rows are
 * inflated through the holder's factory and filled by data binding. The diff callback matches rows
 * by token address, so the paging library can keep a row's identity across refreshes and rebind it
 * only when its record changes. Each bound row gets the shared view model, its record and its
 * adapter position.
 */
package com.zendetor.gui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates

class TokenListAdapter(val viewModel: TokenRatesViewModel) :
    PagingDataAdapter<TokenInfoJoinSplTokenRates, TokenListAdapter.TokenViewHolder>(
        diffCallback,
    ) {
    companion object {
        val diffCallback =
            object : DiffUtil.ItemCallback<TokenInfoJoinSplTokenRates>() {
                // Identity is the token address alone, so two records with the same address count
                // as one row even if every other field differs.
                override fun areItemsTheSame(
                    oldItem: TokenInfoJoinSplTokenRates,
                    newItem: TokenInfoJoinSplTokenRates,
                ): Boolean = oldItem.tokenInfo.address == newItem.tokenInfo.address

                // The whole joined record is compared, so a change in rates alone also counts as
                // changed content and the row is rebound.
                override fun areContentsTheSame(
                    oldItem: TokenInfoJoinSplTokenRates,
                    newItem: TokenInfoJoinSplTokenRates,
                ): Boolean = oldItem == newItem
            }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): TokenViewHolder = TokenViewHolder.create(parent)

    override fun onBindViewHolder(
        holder: TokenViewHolder,
        position: Int,
    ) {
        // For a paging adapter, getItem yields null for a placeholder that has not loaded yet, and
        // such a row is left as it was.
        getItem(position)?.let { token ->
            holder.binding.run {
                tokenChoice = viewModel
                rates = token
                this.position = position
                // Applies the new values right away, so a recycled row does not briefly show the
                // previous token's data.
                executePendingBindings()
            }
        }
    }

    class TokenViewHolder(val binding: WalletChoiceTokenItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): TokenViewHolder {
                val binding =
                    WalletChoiceTokenItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                return TokenViewHolder(binding)
            }
        }
    }
}
