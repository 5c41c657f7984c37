/*
 * Callback receiving whether the shimmer placeholder is currently shown.
 */
package com.zendetor.gui;

@SuppressWarnings("unused")
public interface ShimmerListener {
    void onShimmerChanged(boolean isShown);
}
