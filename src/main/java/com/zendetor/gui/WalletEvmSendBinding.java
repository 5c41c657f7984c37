/*
 * Gives the EVM send screen typed handles to its views and three bindable values, under the names
 * the screen code uses. The constructor receives the inflated views in a fixed order and stores
 * most of them in public final fields, several under names that differ from their parameters. Each
 * value sits in a protected field with a plain getter. Writing a value goes through an abstract
 * setter that a concrete binding must supply, and the three bind methods are thin entry points
 * that forward to those setters.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates;

/**
 * Binding of the EVM send page. The token row shows the logo (address) in imageView and the symbol
 * (totalAmount) in tvBalance; bindRate, bindLogo and bindSymbol set them. tvRecentAddress is a
 * second name of tvRecent.
 */
public abstract class WalletEvmSendBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btSend;

  @NonNull
  public final ConstraintLayout clGasFeeDetail;

  @NonNull
  public final ConstraintLayout clGasFee;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etSendAmount;

  @NonNull
  public final AppCompatImageView ivAddressBook;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout llNetworkFee;

  @NonNull
  public final TextView tvWaitTime;

  @NonNull
  public final RelativeLayout rlSendCoinMax;

  @NonNull
  public final RelativeLayout rlToken;

  @NonNull
  public final TextView tvAmountValue;

  @NonNull
  public final SpinKitView pbSending;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvClickToAdd;

  /**
   * Takes the constructor's tvEthFeeMax view, not its tvMaxFee one, which goes to tvMaxFeeValue
   * instead; the normal-fee pair is crossed the same way, so trace views by field name.
   */
  @NonNull
  public final TextView tvMaxFee;

  @NonNull
  public final TextView tvNormalFee;

  @NonNull
  public final TextView tvGasMode;

  @NonNull
  public final TextView tvMaxFeeValue;

  @NonNull
  public final TextView tvNormalFeeValue;

  @NonNull
  public final TextView tvRecent;

  @NonNull
  public final TextView tvRefreshCountdown;

  @NonNull
  public final TextView tvSendMax;

  @NonNull
  public final TextView tvTokenSuffix;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvTotalAmount;

  @NonNull
  public final TextView tvMaxAmount;

  @NonNull
  public final TextView tvMaxAmountValue;

  @NonNull
  public final TextView tvRecentAddress;

  /**
   * This class never assigns it, so getRates reads null until the concrete setRates stores a
   * value.
   */
  @Bindable
  protected TokenInfoJoinSplTokenRates mRates;

  /**
   * Written only through setAddress, which bindLogo also calls, so getAddress returns whatever
   * logo URI was last passed there.
   */
  @Bindable
  protected String mAddress;

  /**
   * Likewise fed through setTotalAmount, which bindSymbol calls, so getTotalAmount returns the
   * last symbol given to either.
   */
  @Bindable
  protected String mTotalAmount;

  /**
   * _localFieldCount goes unchanged to ViewDataBinding. The view arguments must arrive in exactly
   * this order, because many neighbours share a type, such as the long run of TextViews, and a
   * swapped call would still compile.
   */
  protected WalletEvmSendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bottomLayout,
      AppCompatButton btSend,
      ConstraintLayout cl1559support,
      ConstraintLayout clGasFee,
      ConstraintLayout clGasFeeTotal,
      EditText etAddress,
      EditText etSendAmount,
      AppCompatImageView ivAddressBook,
      AppCompatImageView ivForward,
      AppCompatImageView ivScan,
      ImageView imageView,
      LinearLayout llFee,
      TextView maxTime,
      RelativeLayout rlSendCoinMax,
      RelativeLayout rlToken,
      TextView sendCoinUsd,
      SpinKitView skLoading,
      Toolbar toolbar,
      TextView tvAmount,
      TextView tvClickToAdd,
      TextView tvEthFeeMax,
      TextView tvEthFeeNormal,
      TextView tvGasMode,
      TextView tvMaxFee,
      TextView tvNormalFee,
      TextView tvRecent,
      TextView tvRefreshIn,
      TextView tvSendCoinMax,
      TextView tvSubfixTokenName,
      TextView tvTitle,
      TextView tvBalance,
      TextView tvTotal,
      TextView tvTotalAmountView,
      TextView tvTotalAmountMax,
      TextView tvTotalUsdMax,
      TextView tvTxtFree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btSend = btSend;
    // From here on many fields are renamed from their parameters, for example cl1559support
    // becomes clGasFeeDetail, llFee becomes llNetworkFee and skLoading becomes pbSending.
    this.clGasFeeDetail = cl1559support;
    this.clGasFee = clGasFee;
    this.etAddress = etAddress;
    this.etSendAmount = etSendAmount;
    this.ivAddressBook = ivAddressBook;
    this.ivScan = ivScan;
    this.imageView = imageView;
    this.llNetworkFee = llFee;
    this.tvWaitTime = maxTime;
    this.rlSendCoinMax = rlSendCoinMax;
    this.rlToken = rlToken;
    this.tvAmountValue = sendCoinUsd;
    this.pbSending = skLoading;
    this.toolbar = toolbar;
    this.tvClickToAdd = tvClickToAdd;
    this.tvMaxFee = tvEthFeeMax;
    this.tvNormalFee = tvEthFeeNormal;
    this.tvGasMode = tvGasMode;
    this.tvMaxFeeValue = tvMaxFee;
    this.tvNormalFeeValue = tvNormalFee;
    this.tvRecent = tvRecent;
    this.tvRefreshCountdown = tvRefreshIn;
    this.tvSendMax = tvSendCoinMax;
    this.tvTokenSuffix = tvSubfixTokenName;
    this.tvBalance = tvBalance;
    this.tvTotalAmount = tvTotalAmountView;
    this.tvMaxAmount = tvTotalAmountMax;
    this.tvMaxAmountValue = tvTotalUsdMax;
    // Reuses the tvRecent argument, so any text, visibility or listener set through
    // tvRecentAddress changes the same widget that tvRecent refers to.
    this.tvRecentAddress = tvRecent;
  }

  @Nullable
  public TokenInfoJoinSplTokenRates getRates() {
    return mRates;
  }

  /**
   * Storing mRates and updating the views is left to the concrete binding; bindRate routes here.
   */
  public abstract void setRates(@Nullable TokenInfoJoinSplTokenRates rates);

  @Nullable
  public String getAddress() {
    return mAddress;
  }

  public abstract void setAddress(@Nullable String address);

  @Nullable
  public String getTotalAmount() {
    return mTotalAmount;
  }

  public abstract void setTotalAmount(@Nullable String totalAmount);

  /**
   * The selected token's rates.
   */
  public void bindRate(@Nullable TokenInfoJoinSplTokenRates rates) {
    // Only forwards, so a null or repeated value is handled however setRates handles it.
    setRates(rates);
  }

  /**
   * The selected token's logo, shown in the token row.
   */
  public void bindLogo(@Nullable String logoURI) {
    // Routes the logo URI through setAddress, so right after this call getAddress returns logoURI.
    setAddress(logoURI);
  }

  /**
   * The selected token's symbol, shown in the token row.
   */
  public void bindSymbol(@Nullable String symbol) {
    // Routes the symbol through setTotalAmount; a later direct setTotalAmount call overwrites it,
    // because both share mTotalAmount.
    setTotalAmount(symbol);
  }
}
