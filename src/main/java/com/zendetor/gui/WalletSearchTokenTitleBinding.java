/*
 * Abstract binding for a search-list title row with one bindable String, title. Its getter reads
 * the mTitle field, and each subclass supplies the setter. inflate creates the concrete binding
 * for the layout pn_item_wallet_search_token_title.
 */
package com.zendetor.gui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class  WalletSearchTokenTitleBinding extends ViewDataBinding {

    @Nullable
    @Bindable
    public String mTitle;

    public WalletSearchTokenTitleBinding(
            @Nullable Object bindingComponent,
            @NonNull View root,
            int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    public abstract void setTitle(@Nullable String title);

    @NonNull
    public static WalletSearchTokenTitleBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        // Uses the app-wide default component from DataBindingUtil, which is null when none has
        // been set.
        DataBindingComponent component = DataBindingUtil.getDefaultComponent();
        // inflateInternal picks the binding class registered for this layout, and the cast throws
        // ClassCastException if that layout is bound to another type.
        return (WalletSearchTokenTitleBinding) ViewDataBinding.inflateInternal(inflater, com.zendetor.gui.R.layout.pn_item_wallet_search_token_title, root, attachToRoot, component);
    }
}
