/*
 * Binds a layout whose root RelativeLayout becomes the superclass's container field, plus one
 * optional view handed to BindingUtils. It has no variables, so the constructor's invalidateAll
 * and each later bind pass only set and clear a single dirty bit.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RelativeContainerBinding extends RelativeLayoutBinding2 {
  public long mDirtyFlags = -1L;

  public RelativeContainerBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Two slots and no id map: slot 0 is the root, and slot 1 is null when the layout lacks that
    // view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
  }

  public RelativeContainerBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[0]
        );
    // initialize views
    this.container.setTag(null);
    // The optional view is bound only when it is present.
    if (bindings[1] != null) {
      BindingUtils.bind((View) bindings[1]);
    }

    setRootTag(root);

    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Every variable id is reported as set, and nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
