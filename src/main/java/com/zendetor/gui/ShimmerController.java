/*
 * Copies shimmer settings from a Builder and restores a view that a ViewWrapper has swapped for a
 * placeholder. hideShimmer first stops the placeholder's animation when it is a ShimmerLayout. It
 * then reattaches the source view at the index and with the layout params the wrapper recorded.
 */
package com.zendetor.gui;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.zendetor.gui.view.ShimmerLayout;

public class ShimmerController {
    public final View actualView;
    public final int shimmerAngle;
    public final int shimmerDuration;
    public final int maskWidth;
    public final int shimmerColor;
    public final int skeletonResId;
    public final ViewWrapper viewReplacer;

    public ShimmerController(Builder builder) {
        this.actualView = builder.view;
        this.shimmerAngle = builder.shimmerAngle;
        this.shimmerDuration = builder.duration;
        this.maskWidth = builder.maskWidth;
        this.shimmerColor = builder.shimmerColor;
        this.skeletonResId = builder.skeletonLayoutRes;
        this.viewReplacer = new ViewWrapper(builder.view);
    }

    public void hideShimmer() {
        View pView = viewReplacer.targetView;
        if (pView instanceof ShimmerLayout) {
            ShimmerLayout shimmerLayout = (ShimmerLayout) pView;
            shimmerLayout.stopShimmerAnimation();
        }
        ViewWrapper wrapper = viewReplacer;
        ViewGroup parent = wrapper.sourceParentView;
        // put the original view back in place of the placeholder
        if (parent != null) {
            parent.removeView(wrapper.currentView);
            wrapper.sourceParentView.addView(wrapper.sourceView, wrapper.targetViewIndex, wrapper.sourceViewLayoutParams);
            wrapper.currentView = wrapper.sourceView;
            wrapper.targetView = null;
        }
    }

    public static class Builder {
        public final View view;
        public int shimmerAngle;
        public int duration = 1000;
        public int maskWidth = 20;
        public int shimmerColor;
        public int skeletonLayoutRes;

        /**
         * The view must be non-null because its context supplies the default shimmer_color. The
         * angle and layout resource default to 0, the duration to 1000 and the mask width to 20.
         */
        public Builder(View view) {
            this.view = view;
            this.shimmerColor = ContextCompat.getColor(view.getContext(), R.color.shimmer_color);
        }
    }
}
