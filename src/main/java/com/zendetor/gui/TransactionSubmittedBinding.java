/*
 * Holds the transaction-submitted sheet's three views for a subclass to construct: a close button,
 * a close image and a LinearLayout container. The constructor forwards the component, root and
 * local field count to ViewDataBinding and stores each view. No variables are bound.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the transaction-submitted sheet: its rows go into container.
 */
public abstract class TransactionSubmittedBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btClose;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final LinearLayout container;

  protected TransactionSubmittedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btClose,
      AppCompatImageView close,
      LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btClose = btClose;
    this.close = close;
    this.container = container;
  }
}
