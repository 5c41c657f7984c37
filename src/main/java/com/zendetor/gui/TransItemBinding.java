/*
 * Holds a transaction row's views and two bindable variables, the record and the
 * TransDetailViewModel; their setters are abstract and left to a subclass. getTokenTrans and
 * setTokenTrans are a second name for the record and go through setTransInfo, so both names share
 * one field. inflate builds the binding from the pn_item_wallet_token_trans layout with the
 * default binding component.
 */
package com.zendetor.gui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zendetor.api.infrastructure.db.table.TransInfo;

/**
 * Binding of a Solana transaction row: direction icon, amount and signature. The adapter sets the
 * record as tokenTrans.
 */
public abstract class TransItemBinding extends ViewDataBinding {
  @Bindable
  protected TransInfo mTransInfo;

  @Bindable
  protected TransDetailViewModel mViewModel;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView amountView;

  @NonNull
  public final TextView signatureView;

  protected TransItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView,
      TextView textView,
      TextView amountView,
      TextView signatureView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.amountView = amountView;
    this.signatureView = signatureView;
  }

  @Nullable
  public TransInfo getTransInfo() {
    return mTransInfo;
  }

  public abstract void setTransInfo(@Nullable TransInfo mTransInfo);

  @Nullable
  public TransDetailViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable TransDetailViewModel mViewModel);

  @Nullable
  public TransInfo getTokenTrans() {
    return mTransInfo;
  }

  /**
   * Delegates to the abstract setter instead of assigning mTransInfo, so the subclass's reaction
   * to a new record runs under either name.
   */
  public void setTokenTrans(@Nullable TransInfo tokenTrans) {
    setTransInfo(tokenTrans);
  }

  @NonNull
  public static TransItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing attachToRoot false leaves it to the adapter to add the row; root is used only for
    // layout parameters.
    return ViewDataBinding.<TransItemBinding>inflateInternal(inflater, R.layout.pn_item_wallet_token_trans, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
