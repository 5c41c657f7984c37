/*
 * Connects the transaction-submitted dialog layout to its views. The constructor has mapBindings
 * walk the root once and fill a four-slot array. Slot 0 is the root frame, and slots 1 to 3 are
 * the close icon, the container and the close button listed in sViewsWithIds; these are handed to
 * the superclass. No variables are bound, so the cycle of invalidateAll, requestRebind and
 * executeBindings only sets and clears one dirty bit.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PnFragmentTransactionSubmittedDialogBinding extends TransactionSubmittedBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings returns; the casts in the private
   * constructor depend on these slot numbers.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.close, 1);
    sViewsWithIds.put(R.id.container, 2);
    sViewsWithIds.put(R.id.btClose, 3);
  }

  /**
   * Starts with every bit set, so the binding counts as pending even before the constructor calls
   * invalidateAll.
   */
  public long mDirtyFlags = -1L;

  public PnFragmentTransactionSubmittedDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private PnFragmentTransactionSubmittedDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatButton) bindings[3]
        , (AppCompatImageView) bindings[1]
        , (LinearLayout) bindings[2]
        );
    ((FrameLayout) bindings[0]).setTag(null);
    setRootTag(root);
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
