package com.zendetor.gui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the token options sheet: hide the token, or show it in the explorer.
 */
public abstract class TokenOptBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llHiddenToken;

  @NonNull
  public final LinearLayout llTokenInfo;

  protected TokenOptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llHiddenToken,
      LinearLayout llTokenInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llHiddenToken = llHiddenToken;
    this.llTokenInfo = llTokenInfo;
  }
}
