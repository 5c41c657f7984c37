/*
 * Abstract binding base that hands its binding component, root view and local field count to
 * ViewDataBinding and declares no members beyond its constructor.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTextSimpleBinding extends ViewDataBinding {
  public ImageTextSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
