/*
 * Feeds paged AddressInfo rows into a RecyclerView, with one data-bound item view per row. Diffing
 * treats two rows as the same entry when their address matches, and as unchanged only when the
 * whole objects are equal. A row whose other fields change is therefore rebound in place rather
 * than replaced. Each bind hands the shared ToggleOption, the row and its adapter position to the
 * item binding.
 */
package com.zendetor.gui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zendetor.api.infrastructure.db.table.AddressInfo

class AddressAdapter(val viewModel: ToggleOption) :
    PagingDataAdapter<AddressInfo, AddressAdapter.AddressViewHolder>(
        diffCallback = diffCallback
    ) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<AddressInfo>() {
            override fun areItemsTheSame(oldItem: AddressInfo, newItem: AddressInfo): Boolean {
                return oldItem.address == newItem.address
            }

            override fun areContentsTheSame(oldItem: AddressInfo, newItem: AddressInfo): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val item = getItem(position)
        // getItem returns null for placeholders that are not loaded yet, and such holders are left
        // untouched until real data arrives.
        if (item != null) {
            holder.binding.viewModel = viewModel
            holder.binding.addressInfo = item
            holder.binding.index = position
            // Applying the bindings now keeps a recycled view from briefly showing the previous
            // row's data.
            holder.binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val binding = AddressItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AddressViewHolder(binding)
    }

    class AddressViewHolder(val binding: AddressItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
        }
    }
}
