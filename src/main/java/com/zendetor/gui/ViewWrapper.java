/*
 * Records a view with its layout params and id at construction. currentView starts as that view
 * and visibility as VISIBLE, while the parent, target view and target index stay unset until
 * callers set them.
 */
package com.zendetor.gui;

import android.view.View;
import android.view.ViewGroup;

public class ViewWrapper {
    public int visibility = View.VISIBLE;
    public final View sourceView;
    public final ViewGroup.LayoutParams sourceViewLayoutParams;
    public final int sourceViewId;
    public View currentView;
    public ViewGroup sourceParentView;
    public int targetViewIndex;
    public View targetView;

    public ViewWrapper(View view) {
        sourceView = view;
        sourceViewLayoutParams = view.getLayoutParams();
        currentView = view;
        sourceViewId = view.getId();
    }
}
