/*
 * Binds a secondary wallet row. mapBindings fills three slots: the root RelativeLayout at 0 and,
 * from sViewsWithIds, the icon at 1 and the name text at 2. The root is both handed to the
 * superclass as a field and cleared of its tag, so the row container can be reached through the
 * binding. No variables exist, so a rebind only clears mDirtyFlags.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of a row of the secondary wallet list: the wallet's icon and name.
 */
public class PnItemSecondoryWalletAdapterBinding extends AbstractTokenLanguageBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.tvSecondory, 2);
  }

  public long mDirtyFlags = -1L;

  public PnItemSecondoryWalletAdapterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private PnItemSecondoryWalletAdapterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes slot 0 along with slots 1 and 2, so the superclass holds the row's root next to its
    // children; the order is icon, root, text.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (RelativeLayout) bindings[0]
        , (TextView) bindings[2]
        );
    ((RelativeLayout) bindings[0]).setTag(null);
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
