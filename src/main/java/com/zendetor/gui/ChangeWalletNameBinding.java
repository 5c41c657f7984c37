/*
 * Holds the wallet sheet's buttons, icons and text views as final fields, set once by the
 * protected constructor. Two arguments are renamed on the way in: close becomes ivClose and
 * tvAddress becomes tvWalletAddress. When the layout changes, match each view to its field by
 * argument position, not by name.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.collects.pkg.widget.customview.ShapeRelativeLayout;

/**
 * Binding of the wallet sheet of the wallet manager: the wallet (icon, name, address), export key
 * and log out.
 */
public abstract class ChangeWalletNameBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btExportPrivateKey;

  @NonNull
  public final AppCompatButton btLogout;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ImageView ivWalletIcon;

  @NonNull
  public final ShapeRelativeLayout rlWalletInfo;

  @NonNull
  public final TextView tvWalletAddress;

  @NonNull
  public final TextView tvWalletName;

  protected ChangeWalletNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btExportPrivateKey,
      AppCompatButton btLogout,
      AppCompatImageView close,
      ImageView ivWalletIcon,
      ShapeRelativeLayout rlWalletInfo,
      TextView tvAddress,
      TextView tvWalletName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btExportPrivateKey = btExportPrivateKey;
    this.btLogout = btLogout;
    // An AppCompatImageView filled from the close argument. It is the only close control among
    // these fields.
    this.ivClose = close;
    this.ivWalletIcon = ivWalletIcon;
    this.rlWalletInfo = rlWalletInfo;
    this.tvWalletAddress = tvAddress;
    this.tvWalletName = tvWalletName;
  }
}
