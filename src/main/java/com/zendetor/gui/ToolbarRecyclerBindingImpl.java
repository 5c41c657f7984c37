/*
 * Concrete binding for the toolbar-and-list layout: it maps six slots, passes the button, list,
 * toolbar and title to the parent, binds an optional included layout and schedules a rebind. It
 * has no variables or observed fields, so executeBindings only clears the dirty flag.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class ToolbarRecyclerBindingImpl extends ToolbarRecyclerBinding {
  
  public static final SparseIntArray sViewsWithIds;
  
  /**
   * Every bit is set so hasPendingBindings is true from creation; the constructor's invalidateAll
   * then sets 0x1.
   */
  public long mDirtyFlags = -1L;
  
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 2 to 5 come from these ids; slot 0 is the root layout and slot 1 an included layout,
    // six slots in all.
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.tvTitle, 3);
    sViewsWithIds.put(R.id.recyclerView, 4);
    sViewsWithIds.put(R.id.btAddNewWallet, 5);
  }
  
  public ToolbarRecyclerBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  
  public ToolbarRecyclerBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Argument order follows the parent's parameters rather than the slot order: button (5), list
    // (4), toolbar (2), title (3).
    super(bindingComponent, root, 0
        , (AppCompatButton) bindings[5]
        , (RecyclerView) bindings[4]
        , (Toolbar) bindings[2]
        , (TextView) bindings[3]
    );
    // Slot 1 is null when the inflated view lacks the included layout, so its binding is skipped
    // then.
    if (bindings[1] != null) {
      ImageBinding.bind((View) bindings[1]);
    }
    ((RelativeLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Runs after the root tag is set, so the scheduled rebind finds a finished binding.
    invalidateAll();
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
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Any variable id is reported as accepted, although nothing is stored.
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
