package com.zendetor.gui;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the wallet home activity, whose layout only hosts the home fragment.
 */
public abstract class PnActivityWalletMainBinding extends ViewDataBinding {
  protected PnActivityWalletMainBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
