/*
 * Binds the token search screen's layout to typed view fields, with no data variables. The public
 * constructor walks the inflated tree once through mapBindings, which fills a seven-slot array:
 * slot 0 is the root and slots 1 to 6 follow the id table. The private constructor hands those
 * slots to the parent. The only mutable state is mDirtyFlags, guarded by the binding's own
 * monitor: invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports
 * whether it is nonzero.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class PnActivityWalletSearchTokensBinding extends WalletSearchTokensBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Each number is the array slot its view lands in, so every number must stay below the seven
    // slots that mapBindings allocates.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.etSearch, 2);
    sViewsWithIds.put(R.id.iv_clear, 3);
    sViewsWithIds.put(R.id.rlAddCustom, 4);
    sViewsWithIds.put(R.id.rlHiddenToken, 5);
    sViewsWithIds.put(R.id.recyclerView, 6);
  }

  /**
   * -1 marks every bit dirty until the constructor's invalidateAll narrows it to the single 0x1
   * bit.
   */
  public long mDirtyFlags = -1L;

  public PnActivityWalletSearchTokensBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private PnActivityWalletSearchTokensBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots go to the parent in its parameter order, not slot order, so slot 3 (the clear icon)
    // comes first.
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (EditText) bindings[2]
        , (RecyclerView) bindings[6]
        , (RelativeLayout) bindings[4]
        , (RelativeLayout) bindings[5]
        , (Toolbar) bindings[1]
        );
    ((LinearLayout) bindings[0]).setTag(null);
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
    // Returns true for any id without storing anything.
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
