/*
 * Binds a list screen made of a RecyclerView and an included empty-state layout whose binding is a
 * TextPairBinding. The child binding is registered as contained and watched as local field 0.
 * Invalidation, pending checks, the lifecycle owner and execution are all forwarded to it. The
 * parent has no variables of its own, so executeBindings only clears its flags and runs the
 * child's pending bindings.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

public class NoRecordListBinding extends RecyclerLayoutBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    // Three slots: slot 0 is the root, slot 1 is the included pn_view_no_record_center binding
    // placed inside the root, and slot 2 is the RecyclerView found by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0
            , new String[] {"pn_view_no_record_center"}
            , new int[] {1}
            , new int[] { R.layout.pn_view_no_record_center});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recyclerView, 2);
  }

  public long mDirtyFlags = -1L;

  public NoRecordListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public NoRecordListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (TextPairBinding) bindings[1]
        , (RecyclerView) bindings[2]
        );
    setContainedBinding(this.noRecord);
    // initialize views
    ((ConstraintLayout) bindings[0]).setTag(null);

    setRootTag(root);

    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 marks a full invalidation, and 0x1 is set when the included binding reports a change.
      // Invalidating the child as well keeps both levels from showing stale views.
      mDirtyFlags = 2L;
    }
    noRecord.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The parent counts as pending while its child still has work, even if its own flags are zero.
    if (noRecord.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    noRecord.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeNoRecord((TextPairBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Field id 0 means all of the child's properties changed. That sets 0x1 and returns true, so a
   * rebind is scheduled; other field ids are ignored.
   */
  private boolean onChangeNoRecord(TextPairBinding NoRecord, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Runs the included binding's pending bindings within this pass, so the child's views update
    // together with the parent.
    executeBindingsOn(noRecord);
  }
}
