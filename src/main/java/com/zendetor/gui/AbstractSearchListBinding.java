/*
 * Base binding for a refreshable list layout: it stores the empty-state binding, the RecyclerView
 * and the SmartRefreshLayout in final fields, each set once from the constructor's arguments.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractSearchListBinding extends ViewDataBinding {

    @NonNull
    public final NoRecordBinding includedBinding;
    /**
     * The same binding as includedBinding, under the name the NFT tab uses.
     */
    @NonNull
    public final NoRecordBinding includedEmptyView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    /**
     * Pull-to-refresh container from the SmartRefresh library, kept next to the list and the
     * empty-state binding.
     */
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;

    public AbstractSearchListBinding(
            @Nullable Object bindingComponent,
            @NonNull View root,
            int localFieldCount,
            @NonNull NoRecordBinding includedBinding,
            @NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
            @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.includedBinding = includedBinding;
        // Both fields point to the one object passed in, so a change made through either name
        // shows through the other.
        this.includedEmptyView = includedBinding;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

}
