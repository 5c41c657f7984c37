/*
 * Abstract binding base for a layout with an icon image and a text view; the constructor forwards
 * the standard three arguments to ViewDataBinding.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class IconTextBinding2 extends ViewDataBinding {
  public IconTextBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivIcon, TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
