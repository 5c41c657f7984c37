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

/**
 * Holds the settings-style menu: a back icon, toolbar texts and one RelativeLayout per menu row.
 */
public abstract class MenuListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final RelativeLayout rowLanguage;

    @NonNull
    public final RelativeLayout rowCurrency;

    @NonNull
    public final RelativeLayout rowNetwork;

    @NonNull
    public final RelativeLayout rowSecurity;

    @NonNull
    public final RelativeLayout rowAbout;

    @NonNull
    public final RelativeLayout rowPrivacy;

    @NonNull
    public final RelativeLayout rowHelp;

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
     * storage, for example languageRow becomes rowLanguage and helpRow becomes rowHelp. Parameter
     * order must match the caller's argument order, because every argument shares a few view types
     * and a swap would compile unnoticed.
     */
    public MenuListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageView face, ImageView ivAddress, AppCompatImageView ivEmail,
                              ImageView ivGoogle, ImageView ivMail, AppCompatImageView ivPhone,
                              AppCompatImageView ivSocialLogin, ImageView ivSocialWallet,
                              ImageView backIcon, ImageView ivTelegram, ImageView ivTwoFA2,
                              RelativeLayout languageRow, RelativeLayout currencyRow,
                              RelativeLayout networkRow, RelativeLayout securityRow,
                              RelativeLayout aboutRow, RelativeLayout privacyRow,
                              FrameLayout privacyToggleLayout, RelativeLayout helpRow,
                              Toolbar toolbar, TextView titleText, AppCompatTextView versionText,
                              TextView subtitleText, TextView footerText, TextView labelText,
                              TextView valueText, View viewLine2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = backIcon;
        this.rowLanguage = languageRow;
        this.rowCurrency = currencyRow;
        this.rowNetwork = networkRow;
        this.rowSecurity = securityRow;
        this.rowAbout = aboutRow;
        this.rowPrivacy = privacyRow;
        this.rowHelp = helpRow;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.versionText = versionText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.valueText = valueText;
        this.rlAddressBook = languageRow;
        this.rlConnectedSite = networkRow;
        this.rlCurrency = securityRow;
        this.rlWalletManager = helpRow;
    }

}
