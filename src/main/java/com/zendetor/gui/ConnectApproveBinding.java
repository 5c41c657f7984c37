/*
 * The constructor takes eight views and fills eleven fields, because the close icon, the identicon
 * and the site text are each stored twice. An alias is the same object, so a click listener set
 * through btClose replaces one set through close, and text set on peerUrl is what dataText shows.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.zendetor.gui.view.BlockiesIdenticon;

/**
 * Binding of the connect-approval sheet: the requesting site (dataText, for WalletConnect peerUrl),
 * the wallet (name, identicon, short address) and the cancel and connect buttons. btClose and
 * walletAddress are the WalletConnect sheet's names for close and address.
 */
public abstract class ConnectApproveBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatButton btConnect;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final BlockiesIdenticon address;

  @NonNull
  public final TextView walletName;

  @NonNull
  public final TextView shortAddress;

  @NonNull
  public final TextView dataText;

  @NonNull
  public final AppCompatImageView btClose;

  @NonNull
  public final BlockiesIdenticon walletAddress;

  @NonNull
  public final TextView peerUrl;

  protected ConnectApproveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btCancel,
      AppCompatButton btConnect,
      AppCompatImageView close,
      ImageView icon,
      BlockiesIdenticon ivAddressIcon,
      TextView tvAccount,
      TextView tvAddress,
      TextView tvWebSiteOrName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.btConnect = btConnect;
    this.close = close;
    this.icon = icon;
    // address is the identicon view, not text; the short textual form lives in shortAddress.
    this.address = ivAddressIcon;
    // Renamed on the way in: tvAccount becomes walletName, tvAddress becomes shortAddress and
    // tvWebSiteOrName becomes dataText.
    this.walletName = tvAccount;
    this.shortAddress = tvAddress;
    this.dataText = tvWebSiteOrName;
    this.btClose = close;
    this.walletAddress = ivAddressIcon;
    this.peerUrl = tvWebSiteOrName;
  }
}
