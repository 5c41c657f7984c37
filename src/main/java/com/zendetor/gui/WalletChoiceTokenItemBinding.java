/*
 * Base for one row of a token choice list. It keeps the icon and name views and three bindable
 * variables: rates, tokenChoice and position. The getters read the fields directly, while the
 * setters are left to subclasses so they can mark dirty state. The static inflate method creates
 * the row from pn_item_wallet_choice_token.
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

import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates;

public abstract class WalletChoiceTokenItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView nameView;

    @Bindable
    public TokenInfoJoinSplTokenRates mRates;

    @Bindable
    public TokenRatesViewModel mTokenChoice;

    @Bindable
    public Integer mPosition;

    public WalletChoiceTokenItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           ImageView iconView, TextView nameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.nameView = nameView;
    }

    @Nullable
    public TokenInfoJoinSplTokenRates getRates() {
        return mRates;
    }

    public abstract void setRates(@Nullable TokenInfoJoinSplTokenRates rates);

    @Nullable
    public TokenRatesViewModel getTokenChoice() {
        return mTokenChoice;
    }

    /**
     * The parameter carries the TokenRatesViewModel for this row, despite its name.
     */
    public abstract void setTokenChoice(@Nullable TokenRatesViewModel position);

    @Nullable
    public Integer getPosition() {
        return mPosition;
    }

    public abstract void setPosition(@Nullable Integer position);
    /**
     * Inflates with DataBindingUtil's default component. attachToParent decides whether the row is
     * added to container, which may be null.
     */
    @NonNull
    public static WalletChoiceTokenItemBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup container,
                                                       boolean attachToParent) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return ViewDataBinding.<WalletChoiceTokenItemBinding>inflateInternal(inflater,
            R.layout.pn_item_wallet_choice_token, container, attachToParent, defaultComponent);
    }

}
