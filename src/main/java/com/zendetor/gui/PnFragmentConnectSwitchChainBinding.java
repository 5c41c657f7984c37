/*
 * Binds the switch-chain confirmation layout to the parent's fields, with no data variables.
 * mapBindings fills a ten-slot array: slot 0 is the root frame and slots 1 to 9 follow the id
 * table. The private constructor passes the slots in the order cancel (8), connect (9), close (1),
 * site icon (2), from-chain icon (4), to-chain icon (6), from name (5), to name (7), website text
 * (3). invalidateAll sets mDirtyFlags and executeBindings clears it, under the binding's lock.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PnFragmentConnectSwitchChainBinding extends ConnectSwitchChainBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Every number here must stay below the ten slots requested from mapBindings and must match
    // the slot the private constructor reads for that view.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.close, 1);
    sViewsWithIds.put(R.id.icon, 2);
    sViewsWithIds.put(R.id.tvWebSite, 3);
    sViewsWithIds.put(R.id.ivFromChain, 4);
    sViewsWithIds.put(R.id.tvFromChainName, 5);
    sViewsWithIds.put(R.id.ivToChain, 6);
    sViewsWithIds.put(R.id.tvToChainName, 7);
    sViewsWithIds.put(R.id.btCancel, 8);
    sViewsWithIds.put(R.id.btConnect, 9);
  }

  public long mDirtyFlags = -1L;

  public PnFragmentConnectSwitchChainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private PnFragmentConnectSwitchChainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatButton) bindings[8]
        , (AppCompatButton) bindings[9]
        , (AppCompatImageView) bindings[1]
        , (ImageView) bindings[2]
        , (ImageView) bindings[4]
        , (ImageView) bindings[6]
        , (TextView) bindings[5]
        , (TextView) bindings[7]
        , (TextView) bindings[3]
        );
    ((FrameLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Sets only the 0x1 bit and requests a rebind, which merely clears it.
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
    // Returns true for any id and stores nothing.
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
