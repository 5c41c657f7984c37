/*
 * Keeps typed handles to the wallet choice sheet's close button, container, wallet rows and four
 * of their icons, each set once from a constructor argument. It has no bindable variables, so all
 * behaviour lives in the code that attaches click handlers to these rows.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.collects.pkg.widget.customview.ShapeRelativeLayout;

/**
 * Binding of the wallet choice sheet: one row per wallet app, the EVM wallets grouped in
 * evmWalletsLayout, and Phantom.
 */
public abstract class WalletListBindingBase extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView icBitKeep;

  @NonNull
  public final ImageView icImToken;

  @NonNull
  public final ImageView icPhantom;

  @NonNull
  public final ImageView icRainbow;

  /**
   * Filled from the llEvmChain argument; hiding or showing this one layout affects every row
   * placed inside it.
   */
  @NonNull
  public final LinearLayout evmWalletsLayout;

  @NonNull
  public final ShapeRelativeLayout rlBitKeep;

  @NonNull
  public final ShapeRelativeLayout rlImToken;

  @NonNull
  public final ShapeRelativeLayout rlMetaMask;

  @NonNull
  public final ShapeRelativeLayout rlPhantom;

  @NonNull
  public final ShapeRelativeLayout rlRainbow;

  @NonNull
  public final ShapeRelativeLayout rlTrust;

  @NonNull
  public final ShapeRelativeLayout rlWalletConnect;

  /**
   * View arguments come icons first, then rows, in a fixed order. Same-typed neighbours such as
   * rlMetaMask and rlPhantom would still compile if swapped, so keep this list in step with the
   * caller.
   */
  protected WalletListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView close,
      FrameLayout container,
      ImageView icBitKeep,
      ImageView icImToken,
      ImageView icMetamask,
      ImageView icPhantom,
      ImageView icRainbow,
      ImageView icTrust,
      ImageView icWalletConnect,
      LinearLayout llEvmChain,
      ShapeRelativeLayout rlBitKeep,
      ShapeRelativeLayout rlImToken,
      ShapeRelativeLayout rlMetaMask,
      ShapeRelativeLayout rlPhantom,
      ShapeRelativeLayout rlRainbow,
      ShapeRelativeLayout rlTrust,
      ShapeRelativeLayout rlWalletConnect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.container = container;
    this.icBitKeep = icBitKeep;
    this.icImToken = icImToken;
    this.icPhantom = icPhantom;
    this.icRainbow = icRainbow;
    this.evmWalletsLayout = llEvmChain;
    this.rlBitKeep = rlBitKeep;
    this.rlImToken = rlImToken;
    this.rlMetaMask = rlMetaMask;
    this.rlPhantom = rlPhantom;
    this.rlRainbow = rlRainbow;
    this.rlTrust = rlTrust;
    this.rlWalletConnect = rlWalletConnect;
  }
}
