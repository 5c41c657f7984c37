/*
 * Acts as a placeholder adapter that reports a fixed row count, 10 unless setItemCount changes it,
 * and ignores positions and view types. Binding a row starts its shimmer, and detaching the row
 * from the window stops it, so the animation runs only while a row is attached.
 */
package com.zendetor.gui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zendetor.gui.view.ShimmerLayout

/**
 * The skeleton list a recycler shows while its data loads: itemCount rows of itemLayout, each in a
 * shimmering frame when shimmerVisible.
 */
class ShimmerConfig : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var count = 10
    var itemLayout = R.layout.pn_layout_default_item_skeleton
    var adapter: RecyclerView.Adapter<*>? = null
    var shimmerVisible = true
    var shimmerColor = 0
    var shimmerAngle = 20
    var shimmerDuration = 1000

    fun setItemCount(itemCount: Int) {
        count = itemCount
    }

    override fun getItemCount() = count

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The shimmer settings are read as each holder is created, so a later change affects only
        // rows inflated after it.
        val item = if (shimmerVisible) {
            val layout = inflater.inflate(R.layout.pn_layout_shimmer, parent, false) as ShimmerLayout
            layout.setShimmerColor(shimmerColor)
            layout.setShimmerAngle(shimmerAngle)
            layout.setShimmerAnimationDuration(shimmerDuration)
            // With attachToRoot true the item layout becomes a child of the shimmer frame, and the
            // frame itself is the row view.
            inflater.inflate(itemLayout, layout, true)
            layout
        } else {
            inflater.inflate(itemLayout, parent, false)
        }
        return object : RecyclerView.ViewHolder(item) {}
    }

    /**
     * The safe cast does nothing for rows built while shimmerVisible was false.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as? ShimmerLayout)?.startShimmerAnimation()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder.itemView as? ShimmerLayout)?.stopShimmerAnimation()
    }
}
