/*
 * Holds the Solana send screen's views and one bindable token symbol. The constructor stores
 * fourteen views, then points three extra fields at views it already holds, so each of those pairs
 * names a single widget. The symbol sits in a protected field behind a plain getter, while the
 * abstract setter leaves storing it and refreshing the views to the concrete binding.
 */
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
 * Binding of the Solana send screen: btSend send, etAddressView address (also etAddress),
 * etSendAmount amount, ivAddressBook address book, ivScan scan, ivToken token icon, rlToken token
 * row, sendCoinUsd amount in fiat, skLoading sending spinner, toolbar, tvClickToAdd click-to-add
 * hint (also hintView), tvFreeCoin fee, tvRecent recent address (also tvRecentAddress),
 * tvSendCoinMax max. tokenSymbol shows in the token row.
 */
public abstract class WalletSolSendBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btSend;

  @NonNull
  public final EditText etAddressView;

  @NonNull
  public final EditText etSendAmount;

  @NonNull
  public final AppCompatImageView ivAddressBook;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final ImageView ivToken;

  @NonNull
  public final RelativeLayout rlToken;

  @NonNull
  public final TextView sendCoinUsd;

  @NonNull
  public final SpinKitView skLoading;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvClickToAdd;

  @NonNull
  public final TextView tvFreeCoin;

  @NonNull
  public final TextView tvRecent;

  @NonNull
  public final TextView tvSendCoinMax;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final TextView tvRecentAddress;

  /**
   * Never written by this class, so getTokenSymbol returns null until the concrete setTokenSymbol
   * stores a value.
   */
  @Bindable
  protected String mTokenSymbol;

  /**
   * _localFieldCount goes unchanged to ViewDataBinding. The view arguments must follow the order
   * the concrete binding passes them, because several share a type.
   */
  protected WalletSolSendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btSend,
      EditText etAddressView,
      EditText etSendAmount,
      AppCompatImageView ivAddressBook,
      AppCompatImageView ivScan,
      ImageView ivToken,
      RelativeLayout rlToken,
      TextView sendCoinUsd,
      SpinKitView skLoading,
      Toolbar toolbar,
      TextView tvClickToAdd,
      TextView tvFreeCoin,
      TextView tvRecent,
      TextView tvSendCoinMax) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btSend = btSend;
    this.etAddressView = etAddressView;
    this.etSendAmount = etSendAmount;
    this.ivAddressBook = ivAddressBook;
    this.ivScan = ivScan;
    this.ivToken = ivToken;
    this.rlToken = rlToken;
    this.sendCoinUsd = sendCoinUsd;
    this.skLoading = skLoading;
    this.toolbar = toolbar;
    this.tvClickToAdd = tvClickToAdd;
    this.tvFreeCoin = tvFreeCoin;
    this.tvRecent = tvRecent;
    this.tvSendCoinMax = tvSendCoinMax;
    // These three assignments must reuse the same arguments, so code using etAddress, hintView or
    // tvRecentAddress changes exactly the widgets behind etAddressView, tvClickToAdd and tvRecent;
    // hiding hintView, for example, hides the click-to-add hint.
    this.etAddress = etAddressView;
    this.hintView = tvClickToAdd;
    this.tvRecentAddress = tvRecent;
  }

  @Nullable
  public String getTokenSymbol() {
    return mTokenSymbol;
  }

  public abstract void setTokenSymbol(@Nullable String tokenSymbol);
}
