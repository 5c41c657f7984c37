package com.zendetor.gui;

import android.view.View;
import android.view.ViewGroup;

public class ViewWrapper {
    public int visibility = View.VISIBLE;
    public final View originalView;
    public final ViewGroup.LayoutParams originalLayoutParams;
    public final int viewId;
    public View currentView;
    public ViewGroup parent;
    public View placeholderView;

    /**
     * Records the view's id and layout params when wrapped; currentView starts as the original
     * view.
     */
    public ViewWrapper(View view) {
        originalView = view;
        originalLayoutParams = view.getLayoutParams();
        currentView = view;
        viewId = view.getId();
    }
}
