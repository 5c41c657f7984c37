/*
 * Abstract data-binding base for the hidden-token list item: it keeps the item's icon view and
 * three bindable values, a DefaultViewModel, an SplTokenJoinTokenInfo row and an Integer index.
 * The getters read the public fields directly. A concrete subclass supplies the setters, so it
 * decides how a new value is recorded and rebound. Callers create instances through the static
 * inflate method.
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

import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo;

/**
 * Base holding the icon and the bindable view model, token info and index.
 */
public abstract class HiddenTokenBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView icon;
    @Bindable public DefaultViewModel mViewModel;
    @Bindable public SplTokenJoinTokenInfo mTokenInfo;
    @Bindable public Integer mIndex;

    public HiddenTokenBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull android.widget.ImageView img
    ){
        super(bindingComponent, root, localFieldCount);
        this.icon = img;
    }
    @Nullable
    public DefaultViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable DefaultViewModel viewModel);

    @Nullable
    public Integer getIndex() {
        return mIndex;
    }

    public abstract void setIndex(@Nullable Integer index);

    @Nullable
    public SplTokenJoinTokenInfo getTokenInfo() {
        return mTokenInfo;
    }

    public abstract void setTokenInfo(@Nullable SplTokenJoinTokenInfo TokenInfo);

    /**
     * Inflates pn_item_wallet_hidden_token with the default DataBindingComponent. attachToRoot
     * behaves as in LayoutInflater, and the library returns the concrete binding it maps to that
     * layout.
     */
    public static  HiddenTokenBinding inflate(LayoutInflater inflater, ViewGroup root
                ,  boolean attachToRoot) {
        DataBindingComponent bindingComponent = DataBindingUtil.getDefaultComponent();
        return ViewDataBinding.<HiddenTokenBinding>inflateInternal(inflater, R.layout.pn_item_wallet_hidden_token,
                    root,
                    attachToRoot,
                    bindingComponent);
    }
}
