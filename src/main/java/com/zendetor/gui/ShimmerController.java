package com.zendetor.gui;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.zendetor.gui.view.ShimmerLayout;

/**
 * Copies the shimmer settings from a builder and puts the wrapped view back when the shimmer is
 * hidden.
 */
public class ShimmerController {
    public final View view;
    public final int angle;
    public final int duration;
    public final int maskWidth;
    public final int color;
    public final ViewWrapper placeholder;

    public ShimmerController(ShimmerBuilder builder) {
        this.view = builder.view;
        this.angle = builder.angle;
        this.duration = builder.duration;
        this.maskWidth = builder.maskWidth;
        this.color = builder.color;
        this.placeholder = new ViewWrapper(builder.view);
    }

    public void hideShimmer() {
        View pView = placeholder.placeholderView;
        // Only a ShimmerLayout placeholder has an animation to stop.
        if (pView instanceof ShimmerLayout) {
            ShimmerLayout shimmerLayout = (ShimmerLayout) pView;
            shimmerLayout.stopShimmerAnimation();
        }
        ViewWrapper wrapper = placeholder;
        ViewGroup parent = wrapper.parent;
        // put the original view back in place of the placeholder
        if (parent != null) {
            parent.removeView(wrapper.currentView);
            // The saved index and layout params return the view to its old slot with its old
            // sizing.
            wrapper.parent.addView(wrapper.view, wrapper.viewIndex, wrapper.layoutParams);
            wrapper.currentView = wrapper.view;
            wrapper.placeholderView = null;
        }
    }

    public static class ShimmerBuilder {
        public final View view;
        public int angle;
        public int duration = 1000;
        public int maskWidth = 20;
        public int color;

        public ShimmerBuilder(View view) {
            this.view = view;
            // The colour is resolved from the view's context here, while the other fields keep
            // their defaults: angle 0, duration 1000, mask width 20.
            this.color = ContextCompat.getColor(view.getContext(), R.color.shimmer_color);
        }
    }
}
