/*
 * Passes only the component, the root and the field count to ViewDataBinding. The six row views it
 * receives are not kept in fields, so no view handle is reachable through this binding.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of a connected-site row; its adapter finds the views itself.
 */
public abstract class WalletItemBindingBase extends ViewDataBinding {
  protected WalletItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon,
      RelativeLayout rlIcon,
      TextView tvDisconnect,
      TextView tvWalletName,
      View viewLine,
      View viewLine2) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
