/*
 * Binds the token options dialog's layout and gives its two id'd rows to the parent binding, with
 * no data variables. mapBindings yields a three-slot array: slot 0 is the root, and slots 1 and 2
 * hold the hidden-token and token-info rows, passed to the parent in that order. A dirty flag, set
 * by invalidateAll and cleared by executeBindings, is the only state.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PnDialogFragmentTokenOptBinding extends TokenOptBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1 and 2 must match the order in which the private constructor passes them to the
    // parent.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.llHiddenToken, 1);
    sViewsWithIds.put(R.id.llTokenInfo, 2);
  }

  public long mDirtyFlags = -1L;

  public PnDialogFragmentTokenOptBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private PnDialogFragmentTokenOptBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (LinearLayout) bindings[2]
        );
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Sets the 0x1 bit and requests a rebind, whose executeBindings only clears the flag again
    // because nothing is bound.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
