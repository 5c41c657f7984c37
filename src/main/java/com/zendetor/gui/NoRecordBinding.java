package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The included empty state of the lists (pn_view_no_record). The screens show and hide its root
 * under the names emptyView and emptyLayout, and set its message by setText, showMessage,
 * setMessage or the emptyText property.
 */
public abstract class NoRecordBinding extends ViewDataBinding {
  @NonNull
  public final View emptyView;

  @NonNull
  public final View emptyLayout;

  protected NoRecordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = _root;
    this.emptyLayout = _root;
  }

  public abstract void setText(@Nullable String text);

  @Nullable
  public abstract String getEmptyText();

  public void setEmptyText(@Nullable String text) {
    setText(text);
  }

  public void showMessage(@Nullable String message) {
    setText(message);
  }

  public void setMessage(@Nullable String message) {
    setText(message);
  }
}
