/*
 * Abstract data-binding base for a wallet list row. The constructor passes only the component,
 * root and field count to ViewDataBinding, so the class exposes no view fields of its own.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class WalletItemBinding extends ViewDataBinding {
    public WalletItemBinding(Object _bindingComponent, View view, int _localFieldCount,
                                AppCompatImageView ivOption, ImageView ivSelectStatus,
                                ImageView ivWalletIcon, LinearLayout llWalletName,
                                TextView tvAddress, TextView tvWalletName) {
        super(_bindingComponent, view, _localFieldCount);
    }

}
