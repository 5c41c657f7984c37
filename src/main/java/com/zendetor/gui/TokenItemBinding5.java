/*
 * Abstract binding for a token row inflated from pn_item_wallet_choice_swap_token. It holds an
 * icon, a text view and three bindable variables: a token-rate row, the TokenRatesViewModel state
 * and the row position. The getters return the fields; the setters are abstract, so the concrete
 * binding decides how a new value marks views dirty.
 */
package com.zendetor.gui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfoRate;

public abstract class TokenItemBinding5 extends ViewDataBinding {
    public final ImageView ivIcon;
    public final TextView tvText;
    @Bindable
    public SplTokenJoinTokenInfoRate mTokenRate;
    @Bindable
    public TokenRatesViewModel mState;
    /**
     * The position is a boxed Integer, so it can hold null.
     */
    @Bindable
    public Integer mPosition;

    public TokenItemBinding5(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivIcon
        , android.widget.TextView tvText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.tvText = tvText;
    }
    public SplTokenJoinTokenInfoRate getTokenRate() {
        return mTokenRate;
    }

    public abstract void setTokenRate(SplTokenJoinTokenInfoRate TokenRate);

    public TokenRatesViewModel getState() {
        return mState;
    }

    public abstract void setState(TokenRatesViewModel State);

    public Integer getPosition() {
        return mPosition;
    }

    public abstract void setPosition(Integer Position);

    public static TokenItemBinding5 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        // Inflates through the data binding library; the cast holds only if the binding for this
        // layout extends this class, otherwise it throws ClassCastException.
        return (TokenItemBinding5) ViewDataBinding.inflateInternal(inflater, R.layout.pn_item_wallet_choice_swap_token,
            parent, attachToParent, defaultComponent);
    }
}
