/*
 * Feeds paged TransInfo rows into a RecyclerView with data-bound item views. Each bind passes the
 * shared TransDetailViewModel and the transaction to the binding. Both diff checks use full
 * equality, so an edited transaction counts as a different item. It is then removed and reinserted
 * rather than updated in place.
 */
package com.zendetor.gui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zendetor.api.infrastructure.db.table.TransInfo

class TransAdapter(var viewModel: TransDetailViewModel) : PagingDataAdapter<TransInfo, TransAdapter.TransViewHolder>(
    diffCallback = diffCallback
) {
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<TransInfo>() {
            override fun areItemsTheSame(oldItem: TransInfo, newItem: TransInfo): Boolean {
                // Because identity is whole-object equality, areContentsTheSame only ever sees
                // items that are already equal.
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: TransInfo, newItem: TransInfo): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: TransViewHolder, position: Int) {
        val item = getItem(position)
        // Null marks a placeholder that has not loaded yet, and the holder is not bound.
        if (item != null) {
            holder.binding.viewModel = viewModel
            holder.binding.tokenTrans = item
            holder.binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransViewHolder {
        val binding = TransItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return TransViewHolder(binding)
    }

    class TransViewHolder(val binding: TransItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
        }
    }
}
