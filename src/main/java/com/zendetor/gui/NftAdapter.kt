/*
 * Shows paged NFT rows as data-bound cards in a RecyclerView. Paging treats rows as the same item
 * when their mint matches, and as unchanged when they are equal. Each bind passes the view model
 * and the NFT to the binding and fills a shared selection holder. It then sizes the icon as a
 * square derived from the screen width.
 */
package com.zendetor.gui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.zendetor.api.infrastructure.db.table.NftInfo

class NftAdapter (private val viewModel:NftViewModel) :
    PagingDataAdapter<NftInfo, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<NftInfo>() {
            override fun areItemsTheSame(oldItem: NftInfo, newItem: NftInfo): Boolean {
                return oldItem.mint == newItem.mint
            }

            override fun areContentsTheSame(oldItem: NftInfo, newItem: NftInfo): Boolean {
                return oldItem == newItem
            }

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates NftViewHolder; getItem can return
        // null for a placeholder, and then nothing is bound.
        val holder = holder as NftViewHolder
        val nftInfo = getItem(position)
        nftInfo?.let {
            holder.binding.viewModel = viewModel
            holder.binding.nft = it
            // The same shared holder is reassigned on every bind, so it carries the values of the
            // most recently bound NFT.
            holder.binding.nftSelection = NftSelectionHolder.apply {
                name = it.name
                image = it.image
                this.nftInfo = it
            }
            // Applies the bound values now, before the icon size is changed below.
            holder.binding.executePendingBindings()
            // square icon sized to half the screen width, minus card margins, padding and spacing
            val layoutParams = holder.binding.ivIcon.layoutParams
            val parentWidth = holder.screenWidth.value / 2
            val parentLayoutParams = holder.binding.rlCard.layoutParams as? ViewGroup.MarginLayoutParams
            // E.g. screen width 1080 gives 540; with margin 16, padding 12 and 30 px for 10dp,
            // this is 540-32-24-30 = 454 px.
            val available = parentWidth - (parentLayoutParams?.leftMargin
                ?: 0) * 2 - holder.binding.rlCard.paddingLeft * 2 - ConvertUtils.dp2px(10f)
            layoutParams.width = available
            layoutParams.height = layoutParams.width
        }
    }

    class NftViewHolder(val binding: NftItemBinding):RecyclerView.ViewHolder(binding.root){
        companion object
        /**
         * Read once per holder on first use, then reused on that holder's later binds.
         */
        val screenWidth = lazy {
            ScreenUtils.getAppScreenWidth()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NftViewHolder(
            NftItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }
}
