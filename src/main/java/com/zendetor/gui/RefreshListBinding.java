/*
 * Binds a refresh list that includes the no-record layout. The static includes table tells
 * mapBindings that the root holds pn_view_no_record, whose binding object lands in slot 1; the
 * refresh layout and list fill slots 2 and 3. The child is observed as local field 0.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward to the
 * child, so parent and child stay in step.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

public class RefreshListBinding extends RefreshListBaseBinding {

    public static final IncludedLayouts includes;
    public static final SparseIntArray viewIds;
    static {
        // Four slots: root 0, include 1, refresh layout 2, list 3.
        includes = new IncludedLayouts(4);
        includes.setIncludes(0,
            new String[] {"pn_view_no_record"},
            new int[] {1},
            new int[] {R.layout.pn_view_no_record});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.smart_refresh, 2);
        viewIds.put(R.id.recyclerView, 3);
    }

    public RefreshListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIds));
    }
    public RefreshListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the included binding, watched as field 0.
        super(bindingComponent, root, 1
            , (com.zendetor.gui.NoRecordBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            );
        // Registers the child so that its property changes reach onFieldChange with localFieldId
        // 0.
        setContainedBinding(this.includedBinding);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        // The child is marked dirty too, so both rebind on the next pass.
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending if the child is pending, even when this binding's own flags are zero.
        if (includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedBinding((com.zendetor.gui.NoRecordBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedBinding(NoRecordBinding includedBinding, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 is handled: it sets bit 0x1 and returns true so that a rebind is
            // requested. Other fields return false.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedBinding.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
        // There are no own views to bind; executeBindingsOn runs the child's pending bindings.
        executeBindingsOn(includedBinding);
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
