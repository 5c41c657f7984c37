/*
 * Abstract binding base that holds the root RelativeLayout as container, set once in the
 * constructor after ViewDataBinding receives the component, root and field count.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RelativeLayoutBinding2 extends ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  public RelativeLayoutBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
