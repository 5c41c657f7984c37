/*
 * Abstract data-binding holder for a token detail page. It has a collapsing header with the amount
 * and USD value, send, receive, buy and swap buttons, an options icon, and a tab indicator over a
 * view pager. The constructor stores eleven view arguments, then stores the four action buttons
 * and the options icon again under alias fields that refer to the same views. mTokenInfo holds the
 * bindable token data. Subclasses implement setTokenInfo and setActions, and
 * TokenDetailBindingImpl uses the token data to load a logo.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class TokenDetailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final AppCompatButton buyButton;

    @NonNull
    public final AppCompatButton receiveButton;

    @NonNull
    public final AppCompatButton sendButton;

    @NonNull
    public final AppCompatButton swapButton;

    @NonNull
    public final AppCompatImageView optionsIcon;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final AppCompatTextView tokenAmount;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatTextView usdText;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Set through setTokenInfo and read by the Impl's executeBindings, which treats null as having
     * no logo URI and no address.
     */
    @Bindable
    public TokenInfoJoinSplTokenRates mTokenInfo;

    /*
     * The action buttons and the options icon under the names the Solana token page uses.
     */
    @NonNull
    public final AppCompatButton btnBuy;

    @NonNull
    public final AppCompatButton btnReceive;

    @NonNull
    public final AppCompatButton btnSend;

    @NonNull
    public final AppCompatButton btnSwap;

    @NonNull
    public final AppCompatImageView ivOpt;

    /**
     * The argument order mirrors the Impl's slots: appBarLayout 2, back 11, buy 8, receive 7, send
     * 6, swap 9, collapsing 3, options 13, indicator 14, amount 4, toolbar 10, title 12, USD 5,
     * pager 15. The four buttons share a type, so swapping two still compiles but binds the wrong
     * button.
     */
    public TokenDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 AppBarLayout appBarLayout, ImageView backButton, AppCompatButton buyButton,
                                 AppCompatButton receiveButton, AppCompatButton sendButton,
                                 AppCompatButton swapButton, CollapsingToolbarLayout collapsingToolbarLayout,
                                 AppCompatImageView optionsIcon, MagicIndicator magicIndicator,
                                 AppCompatTextView tokenAmount, Toolbar toolbar, TextView titleText,
                                 AppCompatTextView usdText, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.buyButton = buyButton;
        this.receiveButton = receiveButton;
        this.sendButton = sendButton;
        this.swapButton = swapButton;
        this.optionsIcon = optionsIcon;
        this.magicIndicator = magicIndicator;
        this.tokenAmount = tokenAmount;
        this.titleText = titleText;
        this.usdText = usdText;
        this.viewPager = viewPager;
        // The aliases receive the same arguments, so btnBuy is buyButton, and so on. Both are
        // final and cannot drift apart.
        this.btnBuy = buyButton;
        this.btnReceive = receiveButton;
        this.btnSend = sendButton;
        this.btnSwap = swapButton;
        this.ivOpt = optionsIcon;
    }

    /**
     * In TokenDetailBindingImpl this stores the value, sets dirty bit 0x1 and requests a rebind.
     * Null is accepted.
     */
    public abstract void setTokenInfo(@Nullable TokenInfoJoinSplTokenRates tokenInfo);

    /**
     * Called by the Impl's setVariable for variable id 22; null is accepted.
     */
    public abstract void setActions(@Nullable TokenActions actions);
}
