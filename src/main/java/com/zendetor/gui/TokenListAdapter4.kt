/*
 * Pages SplTokenJoinTokenInfo items into a list that mixes three layouts, chosen for each item
 * from its displayState. getItemViewType turns displayState into a type code, onCreateViewHolder
 * inflates the matching data-binding holder, and onBindViewHolder fills that holder with the item,
 * its position and the shared TokenInfoViewModel2. Across page updates, diffCallback matches items
 * by their SPL token address.
 */
package com.zendetor.gui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.Constants

class TokenListAdapter4(val viewModel: TokenInfoViewModel2) :
    PagingDataAdapter<SplTokenJoinTokenInfo, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * The separator constants are checked before -1 and 2, so they win if the values overlap.
     * Types 1 and 3 both use the separator layout and type 2 uses the header layout. Everything
     * else, including a null placeholder item, uses the row layout.
     */
    override fun getItemViewType(position: Int): Int {
        getItem(position)?.displayState?.let {
            if (it == Constants.separateTitleAdded) {
                return 1
            }

            if (it == Constants.separateTitleNotAdded) {
                return 3
            }

            if (it == -1 || it == 2) {
                return 2
            }

            return 4
        }

        return 4
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Paging placeholders return null here, so the holder keeps its previous content until the
        // item loads.
        val token = getItem(position) ?: return

        if (holder is SeparatorViewHolder) {
            // Type 3 separators take the else branch, as does any separator whose displayState is
            // not separateTitleAdded.
            if (token.displayState == Constants.separateTitleAdded) {
                holder.binding.title = ParticleNetwork.context.getString(R.string.pn_added_token)
            } else {
                holder.binding.title = ParticleNetwork.context.getString(R.string.pn_token_not_added)
            }
            // Binding now instead of on the next frame keeps a recycled view from briefly showing
            // its previous item.
            holder.binding.executePendingBindings()
        } else if (holder is TokenHeaderViewHolder) {
            holder.binding.tokenViewModel = viewModel
            holder.binding.tokenInfo = token
            // The position is fixed at bind time, so a moved item keeps its old value until it is
            // bound again.
            holder.binding.position = position
            holder.binding.executePendingBindings()
        } else if (holder is TokenRowViewHolder) {
            holder.binding.viewModel = viewModel
            holder.binding.tokenInfo = token
            holder.binding.index = position
            holder.binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> SeparatorViewHolder.create(parent)
            2 -> TokenHeaderViewHolder.create(parent)
            3 -> SeparatorViewHolder.create(parent)
            else -> TokenRowViewHolder.create(parent)
        }
    }

    class TokenRowViewHolder(initialBinding: TokenSearchItemBinding) :
        RecyclerView.ViewHolder(initialBinding.root) {

        val binding: TokenSearchItemBinding = initialBinding

        companion object {
            fun create(parent: ViewGroup): TokenRowViewHolder {
                val binding = TokenSearchItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return TokenRowViewHolder(binding)
            }
        }
    }

    class SeparatorViewHolder(initialBinding: WalletSearchTokenTitleBinding) :
        RecyclerView.ViewHolder(initialBinding.root) {

        val binding: WalletSearchTokenTitleBinding = initialBinding

        companion object {
            fun create(parent: ViewGroup): SeparatorViewHolder {
                val binding = WalletSearchTokenTitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return SeparatorViewHolder(binding)
            }
        }
    }


    class TokenHeaderViewHolder(initialBinding: SearchAddedTokenItemBinding) :
        RecyclerView.ViewHolder(initialBinding.root) {

        val binding: SearchAddedTokenItemBinding = initialBinding

        companion object {
            fun create(parent: ViewGroup): TokenHeaderViewHolder {
                val binding = SearchAddedTokenItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return TokenHeaderViewHolder(binding)
            }
        }
    }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<SplTokenJoinTokenInfo>() {
            override fun areContentsTheSame(
                oldItem: SplTokenJoinTokenInfo, newItem: SplTokenJoinTokenInfo
            ): Boolean {
                // Any difference that equals reports causes the matching row to be rebound.
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: SplTokenJoinTokenInfo, newItem: SplTokenJoinTokenInfo
            ): Boolean {
                // Identity is the SPL token address alone, so two items with a null splToken or a
                // null address count as the same item.
                return oldItem.splToken?.address == newItem.splToken?.address
            }
        }
    }
}
