/*
 * Binds a toolbar list that includes pn_view_center_no_record as a child binding in slot 2, plus a
 * second plain include in slot 1 that is bound once if present. The toolbar, title, divider and
 * list fill slots 3 to 6. The child is observed as local field 0. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each forward to the child, so both
 * rebind together.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

public class ToolbarListBinding2 extends ToolbarListBaseBinding {

    public static final IncludedLayouts includes;
    public static final SparseIntArray viewIds;
    static {
        // Seven slots: root 0, plain include 1, no-record include 2, and id-mapped views 3 to 6.
        includes = new IncludedLayouts(7);
        // Index 0 means the include sits inside the root view; its binding object goes to slot 2.
        includes.setIncludes(0,
            new String[] {"pn_view_center_no_record"},
            new int[] {2},
            new int[] {R.layout.pn_view_center_no_record});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.toolbar, 3);
        viewIds.put(R.id.tvTitle, 4);
        viewIds.put(R.id.view_line, 5);
        viewIds.put(R.id.recyclerView, 6);
    }

    public ToolbarListBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIds));
    }
    public ToolbarListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the no-record child, watched as field 0.
        super(bindingComponent, root, 1
            , (com.zendetor.gui.CenterNoRecordBaseBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            );
        setContainedBinding(this.noRecordBinding);
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        // Unlike slot 2, this include gets no listener, and the binding returned by bind is
        // dropped.
        if (bindings[1] != null) {
            IncludedLayoutBinding.bind((View) bindings[1]);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        // The child is invalidated too, so both rebind on the next pass.
        noRecordBinding.invalidateAll();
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
        if (noRecordBinding.hasPendingBindings()) {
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
                return onChangeNoRecordBinding((CenterNoRecordBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNoRecordBinding(CenterNoRecordBaseBinding noRecordBinding, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets bit 0x1 and returns true, which requests a rebind; other fields
            // return false.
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
        // The child gets the same lifecycle owner as this binding.
        noRecordBinding.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
        // There are no own views to bind; this runs the child's pending bindings.
        executeBindingsOn(noRecordBinding);
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
