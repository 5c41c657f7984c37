/*
 * Abstract data-binding holder for a list row that shows an EVM transaction: an icon, a title and
 * a subtitle. It also has two bindable fields, one for the wallet data and one for the transaction
 * data. Subclasses implement the setters, and the getters return the fields directly. The static
 * inflate method inflates pn_item_wallet_token_trans_evm through ViewDataBinding with the default
 * binding component and casts the result to this type.
 */
package com.zendetor.gui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zendetor.api.infrastructure.db.table.TransInfoEvm;

public abstract class TransEvmItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @Bindable
    public WalletInfo mWalletInfo;

    @Bindable
    public TransInfoEvm mTransInfo;

    /**
     * The subtitleText field takes the last argument, subtitleText1, not the argument named
     * subtitleText. The order of the TextViews passed in therefore decides which view the field
     * holds.
     */
    public TransEvmItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageView icon, TextView subtitleText, TextView titleText, TextView subtitleText1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.subtitleText = subtitleText1;
        this.titleText = titleText;
    }

    @Nullable
    public WalletInfo getWalletInfo() {
        return mWalletInfo;
    }

    public abstract void setWalletInfo(@Nullable WalletInfo walletInfo);

    @Nullable
    public TransInfoEvm getTransInfo() {
        return mTransInfo;
    }

    public abstract void setTransInfo(@Nullable TransInfoEvm transInfo);

    @NonNull
    public static TransEvmItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                              boolean attachToRoot) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        // The cast succeeds only when the binding created for this layout is a
        // TransEvmItemBinding. attachToRoot decides whether the row is added to root.
        return (TransEvmItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.pn_item_wallet_token_trans_evm,
                root, attachToRoot, defaultComponent);
    }

}
