package com.zendetor.gui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;

/**
 * Binding of the Solana send screen: a send, b address (also etAddress), c amount, d address book,
 * e scan, f token icon, g token row, h amount in fiat, i sending spinner, j toolbar, k click-to-add
 * hint (also hintView), l fee, m recent address (also tvRecentAddress), n max. tokenSymbol shows in
 * the token row.
 */
public abstract class WalletSolSendBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton a;

  @NonNull
  public final EditText b;

  @NonNull
  public final EditText c;

  @NonNull
  public final AppCompatImageView d;

  @NonNull
  public final AppCompatImageView e;

  @NonNull
  public final ImageView f;

  @NonNull
  public final RelativeLayout g;

  @NonNull
  public final TextView h;

  @NonNull
  public final SpinKitView i;

  @NonNull
  public final Toolbar j;

  @NonNull
  public final TextView k;

  @NonNull
  public final TextView l;

  @NonNull
  public final TextView m;

  @NonNull
  public final TextView n;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final TextView tvRecentAddress;

  @Bindable
  protected String mTokenSymbol;

  protected WalletSolSendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton a,
      EditText b,
      EditText c,
      AppCompatImageView d,
      AppCompatImageView e,
      ImageView f,
      RelativeLayout g,
      TextView h,
      SpinKitView i,
      Toolbar j,
      TextView k,
      TextView l,
      TextView m,
      TextView n) {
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
    this.j = j;
    this.k = k;
    this.l = l;
    this.m = m;
    this.n = n;
    this.etAddress = b;
    this.hintView = k;
    this.tvRecentAddress = m;
  }

  @Nullable
  public String getTokenSymbol() {
    return mTokenSymbol;
  }

  public abstract void setTokenSymbol(@Nullable String tokenSymbol);
}
