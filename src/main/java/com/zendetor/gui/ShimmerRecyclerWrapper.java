/*
 * Collects loading-skeleton settings for a RecyclerView. A Builder starts with defaults and is
 * filled in by the caller, then the constructor copies its values into a new ShimmerConfig, which
 * also serves as the skeleton adapter.
 */
package com.zendetor.gui;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerWrapper {
    public final RecyclerView recyclerView;
    public final RecyclerView.Adapter adapter;
    public final ShimmerConfig shimmerConfig;
    public final boolean autoStart;
    // the skeleton rows shown in place of adapter; the layout stays frozen while they show
    public final RecyclerView.Adapter skeletonAdapter;
    public final boolean frozen = true;

    /**
     * Reads the builder once, so later builder changes do not reach this wrapper; each wrapper
     * gets its own ShimmerConfig.
     */
    public ShimmerRecyclerWrapper(Builder builder) {
        this.recyclerView = builder.recyclerView;
        this.adapter = builder.adapter;
        this.shimmerConfig = new ShimmerConfig();
        this.shimmerConfig.setItemCount(builder.itemCount);
        this.shimmerConfig.setItemLayout(builder.itemLayoutRes);
        this.shimmerConfig.setAdapter(null);
        this.shimmerConfig.setShimmerVisible(builder.shimmerVisible);
        this.shimmerConfig.setShimmerColor(builder.shimmerColor);
        this.shimmerConfig.setShimmerAngle(builder.shimmerAngle);
        this.shimmerConfig.setShimmerDuration(builder.shimmerDurationMs);
        this.autoStart = builder.autoStart;
        // Same object as shimmerConfig, so settings made through one are seen through the other.
        this.skeletonAdapter = this.shimmerConfig;
    }

    public static class Builder {
        public final RecyclerView recyclerView;
        public RecyclerView.Adapter adapter;
        public boolean shimmerVisible = true;
        public int itemCount = 10;
        public int itemLayoutRes;
        public int shimmerColor;
        public int shimmerDurationMs;
        public int shimmerAngle;
        public boolean autoStart;

        /**
         * Defaults are 10 skeleton rows, the default skeleton row layout, a 1000 ms duration,
         * angle 20, visible and auto-started. The color is read from the RecyclerView's context,
         * so recyclerView must not be null.
         */
        public Builder(RecyclerView recyclerView) {
            this.itemLayoutRes = R.layout.pn_layout_default_item_skeleton;
            this.shimmerDurationMs = 1000;
            this.shimmerAngle = 20;
            this.autoStart = true;
            this.recyclerView = recyclerView;
            this.shimmerColor = ContextCompat.getColor(recyclerView.getContext(), R.color.shimmer_color);
        }
    }
}
