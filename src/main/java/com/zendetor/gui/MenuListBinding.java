/*
 * Abstract data-binding holder for a settings menu screen: a toolbar, several clickable rows and a
 * few text labels. The constructor hands binding setup to ViewDataBinding and keeps some of its
 * view arguments as public final fields. Four rows get two names each. The addressBookRow,
 * connectedSiteRow, currencyRow and walletManagerRow arguments go into a row-prefixed field and
 * also into an rl-prefixed field, so both names reach the same view object.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class MenuListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backIcon;

    /**
     * Same object as rlAddressBook, so a listener set through either field applies to the one
     * view.
     */
    @NonNull
    public final RelativeLayout rowAddressBook;

    @NonNull
    public final RelativeLayout rowAppearance;

    @NonNull
    public final RelativeLayout rowConnectedSite;

    @NonNull
    public final RelativeLayout rowCurrency;

    @NonNull
    public final RelativeLayout rowLanguage;

    @NonNull
    public final RelativeLayout rowSecurity;

    /**
     * Same object as rlWalletManager.
     */
    @NonNull
    public final RelativeLayout rowWalletManager;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatTextView versionText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView valueText;

    /*
     * The address book, connected sites, currency and wallet manager rows under the names the settings page uses.
     */
    @NonNull
    public final RelativeLayout rlAddressBook;

    @NonNull
    public final RelativeLayout rlConnectedSite;

    @NonNull
    public final RelativeLayout rlCurrency;

    @NonNull
    public final RelativeLayout rlWalletManager;

    /**
     * Only fourteen of the twenty-eight parameters are stored. The row parameters are renamed on
     * storage, for example addressBookRow becomes rowAddressBook and walletManagerRow becomes rowWalletManager. Parameter
     * order must match the caller's argument order, because every argument shares a few view types
     * and a swap would compile unnoticed.
     */
    public MenuListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageView face, ImageView ivAddress, AppCompatImageView ivEmail,
                              ImageView ivGoogle, ImageView ivMail, AppCompatImageView ivPhone,
                              AppCompatImageView ivSocialLogin, ImageView ivSocialWallet,
                              ImageView backIcon, ImageView ivTelegram, ImageView ivTwoFA2,
                              RelativeLayout addressBookRow, RelativeLayout appearanceRow,
                              RelativeLayout connectedSiteRow, RelativeLayout currencyRow,
                              RelativeLayout languageRow, RelativeLayout securityRow,
                              FrameLayout securityManagerLayout, RelativeLayout walletManagerRow,
                              Toolbar toolbar, TextView titleText, AppCompatTextView versionText,
                              TextView subtitleText, TextView footerText, TextView labelText,
                              TextView valueText, View viewLine2) {
        // Passes the binding component, root view and observed-field count to ViewDataBinding
        // before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // Of the many ImageView arguments, only backIcon is stored, so its position in the list
        // decides which icon this field holds. A caller that passes views in a different order
        // would silently bind the wrong image.
        this.backIcon = backIcon;
        this.rowAddressBook = addressBookRow;
        this.rowAppearance = appearanceRow;
        this.rowConnectedSite = connectedSiteRow;
        this.rowCurrency = currencyRow;
        this.rowLanguage = languageRow;
        this.rowSecurity = securityRow;
        this.rowWalletManager = walletManagerRow;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.versionText = versionText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.valueText = valueText;
        // These are second references to four rows already stored above. All the fields are final,
        // so each pair stays the same view for the life of the binding.
        this.rlAddressBook = addressBookRow;
        this.rlConnectedSite = connectedSiteRow;
        this.rlCurrency = currencyRow;
        this.rlWalletManager = walletManagerRow;
    }

}
