/*
 * Binds the hidden-token layout with its included empty-state layout as a child binding. The
 * toolbar and list come from ids, and noRecord comes from the include declared in sIncludes.
 * Invalidation, the pending check, the lifecycle owner and execution are all forwarded to the
 * child. The parent has no variables and only clears its own dirty bit.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the hidden-token list, with the included empty state.
 */
public class PnActivityHiddenTokenBinding extends ViewDataBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // IncludedLayouts(4) matches the array size. setIncludes(0, …) places the include directly
    // under the root (slot 0) and puts its binding in slot 3, which the constructor casts to
    // NoRecordBinding.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0,
        new String[] {"pn_view_no_record"},
        new int[] {3},
        new int[] {R.layout.pn_view_no_record});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
  }

  @NonNull
  public final NoRecordBinding noRecord;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  public long mDirtyFlags = -1L;

  public PnActivityHiddenTokenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private PnActivityHiddenTokenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.noRecord = (NoRecordBinding) bindings[3];
    this.recyclerView = (RecyclerView) bindings[2];
    this.toolbar = (Toolbar) bindings[1];
    // Registers noRecord as this binding's child, so a rebind the child requests is forwarded to
    // this binding.
    setContainedBinding(this.noRecord);
    ((RelativeLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Invalidating the child as well makes a full refresh also redraw the empty state.
    noRecord.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // A pending child counts as pending for the parent, even when the parent's own flags are zero.
    if (noRecord.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included binding uses the same lifecycle owner as this one.
    noRecord.setLifecycleOwner(lifecycleOwner);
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
    // After the parent clears its own flags, executeBindingsOn runs the child's bindings if it has
    // any pending.
    executeBindingsOn(noRecord);
  }
}
