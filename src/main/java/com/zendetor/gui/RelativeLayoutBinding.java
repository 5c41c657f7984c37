package com.zendetor.gui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the DApp browser activity: the container that holds the browser fragment.
 */
public abstract class RelativeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  protected RelativeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
