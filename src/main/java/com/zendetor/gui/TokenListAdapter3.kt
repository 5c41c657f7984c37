/*
 * Pages token rows joined with their token info into RecyclerView rows bound through data binding.
 * Each row's displayState is mapped to a view type, and rows are matched across updates by token
 * address.
 */
package com.zendetor.gui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo
import com.zendetor.gui.utils.Constants

internal class TokenListAdapter3(private val viewModel: DefaultViewModel) :
    PagingDataAdapter<SplTokenJoinTokenInfo, TokenListAdapter3.TokenViewHolder>(DIFF_CALLBACK) {

    /**
     * when tests its branches in order, so a displayState equal to either constant returns 1 or 3
     * even if that constant is also -1 or 2; values matching no case return 4.
     */
    override fun getItemViewType(position: Int): Int {
        val data: SplTokenJoinTokenInfo? = getItem(position)
        return when (data?.displayState) {
            Constants.separateTitleAdded -> {
                1
            }
            Constants.separateTitleNotAdded -> {
                3
            }
            -1, 2 -> {
                2
            }
            else -> {
                4
            }
        }
    }

    override fun onBindViewHolder(holder: TokenViewHolder, position: Int) {
        val item = getItem(position)
        with(holder) {
            binding.apply {
                this.viewModel = this@TokenListAdapter3.viewModel
                this.tokenInfo = item
                this.index = position
                // Applies the bindings now instead of on the next frame, so a recycled row is not
                // measured with the previous item's values.
                executePendingBindings()
            }
        }
    }

    /**
     * viewType is not read here, so every view type inflates the same HiddenTokenBinding layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TokenViewHolder {
        val binding = HiddenTokenBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TokenViewHolder(binding)
    }

    internal class TokenViewHolder(val binding: HiddenTokenBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<SplTokenJoinTokenInfo> =
            object : DiffUtil.ItemCallback<SplTokenJoinTokenInfo>() {

                // Rows count as the same item when their splToken addresses match; two rows with
                // no splToken both yield null and also match.
                override fun areItemsTheSame(
                    oldItem: SplTokenJoinTokenInfo,
                    newItem: SplTokenJoinTokenInfo
                ) = oldItem.splToken?.address == newItem.splToken?.address

                override fun areContentsTheSame(
                    oldItem: SplTokenJoinTokenInfo,
                    newItem: SplTokenJoinTokenInfo
                ) = oldItem == newItem
            }
    }
}
