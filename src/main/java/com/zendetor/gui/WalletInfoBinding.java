/*
 * Abstract binding for a wallet info sheet that holds the export button, close icon, root frame
 * and the address and name texts.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class WalletInfoBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btExportPrivateKey;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvWalletName;

  /*
   * The same views under the names the swap tips sheet uses.
   */
  @NonNull
  public final AppCompatButton btClose;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView walletNameText;

  /**
   * Each alias shares its argument: btClose is the btExportPrivateKey button, addressText is
   * tvAddress and walletNameText is tvWalletName, so a listener or text set through either name
   * affects one view.
   */
  public WalletInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btExportPrivateKey, AppCompatImageView close,
      FrameLayout root, TextView tvAddress, TextView tvWalletName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btExportPrivateKey = btExportPrivateKey;
    this.close = close;
    this.root = root;
    this.tvAddress = tvAddress;
    this.tvWalletName = tvWalletName;
    this.btClose = btExportPrivateKey;
    this.addressText = tvAddress;
    this.walletNameText = tvWalletName;
  }
}
