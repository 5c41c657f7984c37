/*
 * Binds a two-button confirm layout: the close icon and the cancel and delete buttons go to
 * TwoButtonBinding, and an optional included layout is bound on its own. A subTitle string at
 * variable id 5 is accepted but shown nowhere. The dirty flags therefore only mark a pending
 * rebind, which executeBindings clears.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ConfirmDialogBinding2 extends TwoButtonBinding {

    /**
     * Slot 0 is the root and slot 1 the included layout, so these ids take slots 2 to 4.
     */
    public static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        viewIds.put(R.id.close, 2);
        viewIds.put(R.id.btCancel, 3);
        viewIds.put(R.id.btDelete, 4);
    }

    public ConfirmDialogBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIds));
    }
    public ConfirmDialogBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            );
        // The include can be missing from the view tree, which leaves slot 1 null; the returned
        // binding is not kept.
        if (bindings[1] != null) {
            IncludedLayoutBinding.bind((View) bindings[1]);
        }
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // A value that is not a String throws ClassCastException here, even though it is then
        // dropped.
        if (5 == variableId) {
            // the value is only type-checked, it is not bound to any view
            java.lang.String subTitle = (java.lang.String) variable;
        }
        else {
            // False tells the caller that this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
