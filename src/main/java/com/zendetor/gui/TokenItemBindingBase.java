/*
 * Carries four bindable variables for a token row (position, token, count and handler) plus the
 * logo and symbol views. The setters are abstract, so a subclass decides how each value reaches
 * the views. getViewModel and setViewModel are another name for the handler, and getItemCount and
 * setItemCount another name for count; each reads the same field or calls the same abstract
 * setter. inflate builds the binding from the pn_item_wallet_token layout with the default
 * component.
 */
package com.zendetor.gui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates;

/**
 * Binding of a token row of the wallet home: logo, symbol, and the token's values. The adapter sets
 * the handler as viewModel and the list size as itemCount; a click publishes the token to the
 * handler.
 */
public abstract class TokenItemBindingBase extends ViewDataBinding {
  @Bindable
  protected Integer mPosition;

  @Bindable
  protected TokenInfoJoinSplTokenRates mToken;

  @Bindable
  protected Integer mCount;

  @Bindable
  protected TokenSelectHandler mHandler;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView symbolText;

  protected TokenItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView logoImage,
      LinearLayout rightLayout,
      TextView symbolText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logoImage = logoImage;
    this.symbolText = symbolText;
  }

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setPosition(@Nullable Integer mPosition);

  @Nullable
  public TokenInfoJoinSplTokenRates getToken() {
    return mToken;
  }

  public abstract void setToken(@Nullable TokenInfoJoinSplTokenRates mToken);

  @Nullable
  public Integer getCount() {
    return mCount;
  }

  public abstract void setCount(@Nullable Integer mCount);

  @Nullable
  public TokenSelectHandler getHandler() {
    return mHandler;
  }

  public abstract void setHandler(@Nullable TokenSelectHandler mHandler);

  @Nullable
  public TokenSelectHandler getViewModel() {
    return mHandler;
  }

  /**
   * Goes through setHandler rather than writing mHandler directly, so the subclass's handling of a
   * new handler also runs under this name.
   */
  public void setViewModel(@Nullable TokenSelectHandler viewModel) {
    setHandler(viewModel);
  }

  @Nullable
  public Integer getItemCount() {
    return mCount;
  }

  /**
   * Routed through setCount for the same reason. Because getItemCount returns mCount, both names
   * always read one value.
   */
  public void setItemCount(@Nullable Integer itemCount) {
    setCount(itemCount);
  }

  @NonNull
  public static TokenItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false the row is not added to root, which then supplies only layout
    // parameters, as a RecyclerView adapter needs.
    return ViewDataBinding.<TokenItemBindingBase>inflateInternal(inflater, R.layout.pn_item_wallet_token, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
