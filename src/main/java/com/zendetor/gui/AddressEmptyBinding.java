/*
 * Concrete binding of the address list layout. A static table maps the recycler view and the add
 * button to binding slots, and maps an included empty-record layout to slot 3, which becomes
 * noRecordBinding. Invalidation, the pending check, the lifecycle owner and execution are each
 * forwarded to that included binding, so the empty state refreshes along with the outer layout.
 * The outer layout binds no variables, so its own dirty flag is only cleared.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

public class AddressEmptyBinding extends AddressListBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Four slots: 0 is the root RelativeLayout, 1 the recycler, 2 the button and 3 the include,
    // which sits under slot 0.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0,
        new String[] {"pn_view_no_record_center"},
        new int[] {3},
        new int[] {R.layout.pn_view_no_record_center});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recyclerView, 1);
    sViewsWithIds.put(R.id.bt_add_new_address, 2);
  }

  public long mDirtyFlags = -1L;

  public AddressEmptyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 4 must match the slots above; with a smaller count, the bindings[3] cast below
    // would index past the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private AddressEmptyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatButton) bindings[2]
        , (RecyclerView) bindings[1]
        , (EmptyRecordBinding) bindings[3]
        );
    // Registers the include as a child binding, so rebind requests from it are routed through this
    // binding.
    setContainedBinding(this.noRecordBinding);
    ((RelativeLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    noRecordBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the include counts as pending here even when the outer flags are clear.
    if (noRecordBinding.hasPendingBindings()) {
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
    noRecordBinding.setLifecycleOwner(lifecycleOwner);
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
    // The outer layout has no expressions, so execution consists only of running the include's
    // bindings.
    executeBindingsOn(noRecordBinding);
  }
}
