/*
 * Concrete binding for the container layout: it maps four view slots, clears the view tags, binds
 * an included image layout when present, then schedules one rebind. It declares no variables or
 * observed fields, so a rebind only clears the dirty flag.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ContainerBindingImpl extends ContainerBinding {
  
  public static final SparseIntArray sViewsWithIds;
  
  /**
   * Starts with every bit set so the binding counts as pending, until the constructor's
   * invalidateAll narrows it to 0x1.
   */
  public long mDirtyFlags = -1L;
  
  static {
    sViewsWithIds = new SparseIntArray();
    // mapBindings puts the container view in slot 3 of the four-slot array that the constructor
    // reads.
    sViewsWithIds.put(R.id.container, 3);
  }
  
  public ContainerBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }
  
  public ContainerBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[3]
    );
    ((FrameLayout) bindings[0]).setTag(null);
    ((RelativeLayout) bindings[1]).setTag(null);
    // Slot 2 is null when the inflated view lacks the included layout, so its binding is skipped
    // then.
    if (bindings[2] != null) {
      ImageBinding.bind((View) bindings[2]);
    }
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any nonzero flag, including the initial one, means executeBindings has not run since the
      // last change.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variable id is reported as set, although none is stored.
    boolean variableSet = true;
    return variableSet;
  }
  
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  @Override
  public void executeBindings() {
    // Clearing the flag is the whole rebind, because no view here depends on data.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
