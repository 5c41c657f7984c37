/*
 * Holds the RecyclerView and SmartRefreshLayout of a pull-to-refresh list layout as public final
 * fields. Subclasses pass them in already cast from their mapped view array.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class RefreshListBinding2 extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

     @NonNull
    public final SmartRefreshLayout smartRefresh;
    

    /**
     * Takes recyclerView before smartRefresh. RefreshListBindingImpl follows this order by passing
     * slot 2 and then slot 1.
     */
    public RefreshListBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView, SmartRefreshLayout smartRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.smartRefresh = smartRefresh;    }

}
