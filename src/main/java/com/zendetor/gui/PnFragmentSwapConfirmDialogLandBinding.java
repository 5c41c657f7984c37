/*
 * Binds a second variant of the swap confirmation dialog's layout to the same
 * SwapConfirmDialogBinding parent, with no data variables. Its id table, slot count and parameter
 * order match PnFragmentSwapConfirmDialogBinding, so code holding the parent type reads the same
 * fields from either layout. mapBindings fills fourteen slots, with the root frame at 0 and ids at
 * 1 to 13. mDirtyFlags is set by invalidateAll and cleared by executeBindings, under the binding's
 * lock.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PnFragmentSwapConfirmDialogLandBinding extends SwapConfirmDialogBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // These slot numbers must stay identical to the other swap confirmation binding, since both
    // pass slots to the shared parent in the same order.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivClose, 1);
    sViewsWithIds.put(R.id.ivChainIcon, 2);
    sViewsWithIds.put(R.id.tvChainName, 3);
    sViewsWithIds.put(R.id.ivFromToken, 4);
    sViewsWithIds.put(R.id.tvFromValue, 5);
    sViewsWithIds.put(R.id.ivToToken, 6);
    sViewsWithIds.put(R.id.tvToValue, 7);
    sViewsWithIds.put(R.id.symbol, 8);
    sViewsWithIds.put(R.id.llCountDownInfo, 9);
    sViewsWithIds.put(R.id.tvCountDown, 10);
    sViewsWithIds.put(R.id.rlBottom, 11);
    sViewsWithIds.put(R.id.rlUpdatePrice, 12);
    sViewsWithIds.put(R.id.btContinue, 13);
  }

  public long mDirtyFlags = -1L;

  public PnFragmentSwapConfirmDialogLandBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Fourteen slots: the root plus the thirteen ids in the table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
  }

  private PnFragmentSwapConfirmDialogLandBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The first arguments are the continue button (13), chain icon (2) and close icon (1),
    // followed by the two token icons (4, 6), the two rows (9, 11), the update-price row (12) and
    // the five texts.
    super(bindingComponent, root, 0
        , (AppCompatButton) bindings[13]
        , (ImageView) bindings[2]
        , (AppCompatImageView) bindings[1]
        , (ImageView) bindings[4]
        , (ImageView) bindings[6]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[11]
        , (RelativeLayout) bindings[12]
        , (TextView) bindings[3]
        , (TextView) bindings[10]
        , (TextView) bindings[5]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        );
    ((FrameLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Leaves only bit 0x1 set and schedules a rebind, which clears it.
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
    // Returns true for any id without storing anything.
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
