/*
 * Keeps the network sheet's switch icon in step with an ObservableBoolean on a ToggleViewModel.
 * setViewModel and onFieldChange each OR a bit into mDirtyFlags and lead to a rebind.
 * executeBindings then snapshots and clears the flags under the lock, moves its listener to the
 * current model's enabled field, and picks the on or off drawable. The 1 passed to the parent
 * reserves one observable slot, local field 0, for that listener.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the network choice sheet. The switch shows the view model's enabled flag (testnets on
 * or off); a click flips it and posts the new value to pending, which the sheet observes to swap
 * the chain list.
 */
public class PnFragmentChainChangeBinding extends ScrollableToggleBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_icon, 1);
    sViewsWithIds.put(R.id.close, 2);
    sViewsWithIds.put(R.id.rlTestItem, 3);
    sViewsWithIds.put(R.id.ivSwitch, 4);
    sViewsWithIds.put(R.id.scrollView, 5);
    sViewsWithIds.put(R.id.recyclerView, 6);
  }

  public long mDirtyFlags = -1L;

  public PnFragmentChainChangeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root at 0 plus the six ids below. The parent receives them in its own
    // parameter order, starting with slot 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private PnFragmentChainChangeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (AppCompatImageView) bindings[4]
        , (ImageView) bindings[1]
        , (RecyclerView) bindings[6]
        , (RelativeLayout) bindings[3]
        , (NestedScrollView) bindings[5]
        , (AppCompatImageView) bindings[2]
        );
    ((LinearLayout) bindings[0]).setTag(null);
    // The handler reads mViewModel at click time and skips null, so clicks before setViewModel
    // change nothing.
    this.badgeImage.setOnClickListener(v -> onSwitchClick());
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is the invalidate-all bit; executeBindings tests the mask 0x7, so it and the two
      // narrower bits all refresh the icon.
      mDirtyFlags = 0x4L;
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
    // Id 22 is the only variable; any other id stores nothing and returns false.
    if (22 == variableId) {
      setViewModel((ToggleViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable ToggleViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      // Bit 0x2 makes the next pass re-register on the new model's enabled field, which also drops
      // the listener on the old one.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  /**
   * Flips the testnet switch and posts the new state to pending.
   */
  private void onSwitchClick() {
    ToggleViewModel viewModel = mViewModel;
    if (viewModel != null) {
      // Setting enabled first notifies the registered listener, so onFieldChange marks 0x1 and the
      // icon rebinds. Only then does pending receive the value. For example, if enabled was false,
      // it becomes true, the icon switches to pn_ic_switch_on, and pending gets true.
      boolean on = !viewModel.enabled.get();
      viewModel.enabled.set(on);
      viewModel.pending.setValue(on);
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is viewModel.enabled.
    if (localFieldId == 0 && fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // The flags are copied and zeroed inside the lock, so a change made during this pass sets
      // fresh bits and triggers another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ToggleViewModel viewModel = mViewModel;
    // Bits: 0x1 viewModel.enabled, 0x2 viewModel, 0x4 invalidate all.
    if ((dirtyFlags & 0x7L) != 0) {
      ObservableBoolean enabledField = viewModel != null ? viewModel.enabled : null;
      // Passing null unregisters local field 0, so a cleared model leaves no listener on the old
      // field.
      updateRegistration(0, enabledField);
      // A null model or a null field shows the off icon.
      boolean enabled = enabledField != null && enabledField.get();
      this.badgeImage.setImageResource(enabled ? R.drawable.pn_ic_switch_on : R.drawable.pn_ic_switch_off);
    }
  }
}
