/*
 * Binds a fixed layout that has no variables. The constructor maps the root RelativeLayout and the
 * view with id tv_balance_skeleton, hands that view to the superclass, registers the binding on
 * the root and marks it dirty. A bind pass only clears the dirty flag, because there is no data to
 * push into the views.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class BalanceSkeletonBinding extends BalanceSkeletonBaseBinding {
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 of the bindings array receives the tv_balance_skeleton view; slot 0 holds the root.
    sViewsWithIds.put(R.id.tv_balance_skeleton, 1);
  }

  /**
   * Starts with all bits set. The constructor's invalidateAll replaces them with 0x1, and
   * executeBindings resets them to zero.
   */
  public long mDirtyFlags = -1L;

  public BalanceSkeletonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public BalanceSkeletonBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[1]
        );
    // initialize views
    ((RelativeLayout) bindings[0]).setTag(null);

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
    // Every variable id is reported as set, and no value is stored.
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
