package com.zendetor.gui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of an appearance row: its adapter finds the views itself.
 */
public abstract class IconTextBinding extends ViewDataBinding {
  protected IconTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivSelectStatus,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
