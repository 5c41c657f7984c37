package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.collects.pkg.widget.customview.ShapeRelativeLayout;

/**
 * Binding of the login row of the wallet list, a single shaped layout.
 */
public abstract class ShapeLayoutBindingBase extends ViewDataBinding {
  @NonNull
  public final ShapeRelativeLayout shapeLayout;

  protected ShapeLayoutBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeRelativeLayout shapeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shapeLayout = shapeLayout;
  }
}
