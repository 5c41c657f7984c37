/*
 * Feeds paged TransInfoEvm records into a RecyclerView, binding each row through a data-binding
 * layout that also receives the shared WalletInfo view model. When new paged data arrives,
 * PagingDataAdapter uses diffCallback to work out row changes, and onCreateViewHolder delegates
 * inflation to TransInfoViewHolder.from.
 */
package com.zendetor.gui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zendetor.api.infrastructure.db.table.TransInfoEvm

class TransInfoPagingAdapter(@JvmField var viewModel: WalletInfo) :
    PagingDataAdapter<TransInfoEvm, TransInfoPagingAdapter.TransInfoViewHolder>(diffCallback) {

    companion object {
        @JvmField
        val diffCallback = object :
            DiffUtil.ItemCallback<TransInfoEvm>() {
            // Both checks use the same equality, so any pair accepted here also passes
            // areContentsTheSame, and a changed record is treated as a removal plus an insertion
            // rather than an in-place update.
            override fun areItemsTheSame(
                oldItem: TransInfoEvm,
                newItem: TransInfoEvm
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: TransInfoEvm,
                newItem: TransInfoEvm
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(
        holder: TransInfoViewHolder,
        position: Int,
    ) {
        // getItem yields null for placeholder slots whose page is not loaded yet; such rows are
        // left with whatever they showed before.
        val transInfoEvm = getItem(position)
        transInfoEvm?.also {
            holder.binding.walletInfo = viewModel
            holder.binding.transInfo = it
            // Applies both variables now rather than on the next frame, so the row is laid out
            // with the current record.
            holder.binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransInfoViewHolder {
        return TransInfoViewHolder.from(parent)
    }

    class TransInfoViewHolder(val binding: TransEvmItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun from(parent: ViewGroup): TransInfoViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = TransEvmItemBinding.inflate(inflater, parent, false)
                return TransInfoViewHolder(binding)
            }
        }
    }
}
