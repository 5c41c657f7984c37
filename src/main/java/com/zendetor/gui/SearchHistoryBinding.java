/*
 * Abstract data-binding holder for a search screen: a text input, a history list, an included
 * empty-state layout, and cancel and clear-all buttons. The constructor stores five view arguments
 * and exposes the cancel and clear buttons again under shorter alias fields that point at the same
 * views.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchHistoryBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView clearAllButton;

    @NonNull
    public final EditText searchInput;

    /**
     * Nested binding for the included no-record layout. SearchHistoryBindingImpl forwards
     * invalidation, pending checks, execution and the lifecycle owner to it.
     */
    @NonNull
    public final NoRecordBinding emptyView;

    @NonNull
    public final RecyclerView historyList;

    /*
     * The same views under the names the browser search page uses.
     */
    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView clearAll;

    /**
     * clearButton is stored as both clearAllButton and clearAll, and cancelButton as both
     * cancelButton and cancel. Several arguments share a type, so their order must match the
     * caller's.
     */
    public SearchHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   TextView cancelButton, TextView clearButton, EditText searchInput,
                                   ImageView icon, NoRecordBinding emptyView, View line,
                                   RecyclerView historyList, RelativeLayout searchHeader, Toolbar toolbar,
                                   TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.clearAllButton = clearButton;
        this.searchInput = searchInput;
        this.emptyView = emptyView;
        this.historyList = historyList;
        this.cancel = cancelButton;
        this.clearAll = clearButton;
    }

}
