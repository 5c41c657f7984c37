/*
 * Holds the Toolbar and RecyclerView of a toolbar-plus-list layout as public final fields. The
 * binding component, root and field count go to ViewDataBinding.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolbarRecyclerBinding2 extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;

     @NonNull
    public final RecyclerView recyclerView;
    

    /**
     * Takes recyclerView before toolbar, and subclasses must pass the views in that order.
     */
    public ToolbarRecyclerBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView, Toolbar toolbar, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;    }

}
