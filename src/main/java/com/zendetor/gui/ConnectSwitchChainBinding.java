package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the switch-chain request sheet. The DApp browser's dialog reads the views as a to i,
 * the WalletConnect one by name (btCancel, btConnect, close, icon, ivFromChain, ivToChain,
 * tvFromChain, tvToChain, tvUrl): both names stand for the same views.
 */
public abstract class ConnectSwitchChainBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton a;

  @NonNull
  public final AppCompatButton b;

  @NonNull
  public final AppCompatImageView c;

  @NonNull
  public final ImageView d;

  @NonNull
  public final ImageView e;

  @NonNull
  public final ImageView f;

  @NonNull
  public final TextView g;

  @NonNull
  public final TextView h;

  @NonNull
  public final TextView i;

  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatButton btConnect;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivFromChain;

  @NonNull
  public final ImageView ivToChain;

  @NonNull
  public final TextView tvFromChain;

  @NonNull
  public final TextView tvToChain;

  @NonNull
  public final TextView tvUrl;

  protected ConnectSwitchChainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton a,
      AppCompatButton b,
      AppCompatImageView c,
      ImageView d,
      ImageView e,
      ImageView f,
      TextView g,
      TextView h,
      TextView i) {
    super(_bindingComponent, _root, _localFieldCount);
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.i = i;
    this.btCancel = a;
    this.btConnect = b;
    this.close = c;
    this.icon = d;
    this.ivFromChain = e;
    this.ivToChain = f;
    this.tvFromChain = g;
    this.tvToChain = h;
    this.tvUrl = i;
  }
}
