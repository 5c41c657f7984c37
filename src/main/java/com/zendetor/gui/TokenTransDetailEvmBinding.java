/*
 * Holds the EVM transaction detail screen: twelve views and one bindable variable, mTransInfo. Its
 * setter is abstract, so a subclass decides how the record reaches the views. The constructor
 * forwards the component, root and local field count to ViewDataBinding, then stores each view in
 * parameter order. getTransInfo simply returns the last record set, or null before any.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.zendetor.api.infrastructure.db.table.TransInfoEvm;

/**
 * Binding of the EVM transaction detail: the record (transInfo), its amounts, sender and receiver,
 * nonce, and the cancel and speed-up buttons of a pending transaction.
 */
public abstract class TokenTransDetailEvmBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatButton btSpeedUp;

  @NonNull
  public final RelativeLayout layoutButtons;

  @NonNull
  public final SpinKitView skLoadingCancel;

  @NonNull
  public final SpinKitView skLoadingSpeedUp;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvNetworkFee;

  @NonNull
  public final TextView tvNonce;

  @NonNull
  public final TextView tvTo;

  @NonNull
  public final TextView tvTotal;

  @Bindable
  protected TransInfoEvm mTransInfo;

  protected TokenTransDetailEvmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btCancel,
      AppCompatButton btSpeedUp,
      RelativeLayout layoutButtons,
      SpinKitView skLoadingCancel,
      SpinKitView skLoadingSpeedUp,
      Toolbar toolbar,
      TextView tvAmount,
      TextView tvFrom,
      TextView tvNetworkFee,
      TextView tvNonce,
      TextView tvTo,
      TextView tvTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.btSpeedUp = btSpeedUp;
    this.layoutButtons = layoutButtons;
    this.skLoadingCancel = skLoadingCancel;
    this.skLoadingSpeedUp = skLoadingSpeedUp;
    this.toolbar = toolbar;
    this.tvAmount = tvAmount;
    this.tvFrom = tvFrom;
    this.tvNetworkFee = tvNetworkFee;
    this.tvNonce = tvNonce;
    this.tvTo = tvTo;
    this.tvTotal = tvTotal;
  }

  @Nullable
  public TransInfoEvm getTransInfo() {
    return mTransInfo;
  }

  /**
   * Storing the record and updating the views are left to the subclass, and null is accepted.
   */
  public abstract void setTransInfo(@Nullable TransInfoEvm transInfo);
}
