/*
 * Abstract binding base that passes its binding component, root view and local field count to
 * ViewDataBinding; it declares no fields or methods of its own.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBaseBinding extends ViewDataBinding {
  public ImageTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView background, AppCompatImageView icon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
