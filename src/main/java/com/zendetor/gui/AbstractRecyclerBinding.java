/*
 * Base binding that holds the RecyclerView of a list layout in a public final field and passes the
 * binding component, root view and local field count to ViewDataBinding.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractRecyclerBinding extends ViewDataBinding {

    /**
     * Set once in the constructor and never changed, so subclasses and callers reach the list
     * through this field.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public AbstractRecyclerBinding(
            @Nullable Object bindingComponent,
            @NonNull View root,
            int localFieldCount,
            @NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
            @NonNull android.widget.TextView emptyText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

}
