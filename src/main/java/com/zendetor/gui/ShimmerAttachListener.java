package com.zendetor.gui;

import android.view.View;

import com.zendetor.gui.view.ShimmerLayout;

/*
 * Starts the shimmer of the layout when it is attached to a window and stops it when it is detached.
 */
public class ShimmerAttachListener implements View.OnAttachStateChangeListener {

    public final ShimmerLayout shimmerLayout;

    public ShimmerAttachListener(ShimmerController shimmerController, ShimmerLayout shimmerLayout) {
        this.shimmerLayout = shimmerLayout;
    }

    /**
     * Starts again on every attach, so a view that is re-added or recycled shimmers again.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        shimmerLayout.startShimmerAnimation();
    }

    /**
     * Stopping on detach keeps the animation from running while the view has no window.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        shimmerLayout.stopShimmerAnimation();
    }

}
