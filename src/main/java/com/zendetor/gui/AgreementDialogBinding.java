/*
 * Holds the seven views of an agreement dialog and passes six of them to ConfirmDialogBinding: the
 * close icon, title, content container and text, and the cancel and agree buttons. No variables
 * are declared, so the dirty flags only say that a rebind is due. Construction maps the views,
 * tags the root and calls invalidateAll, and executeBindings just clears the flags.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class AgreementDialogBinding extends ConfirmDialogBinding {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so these ids take
     * slots 1 to 6.
     */
    public static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        viewIds.put(R.id.iv_close, 1);
        viewIds.put(R.id.title, 2);
        viewIds.put(R.id.rl_content, 3);
        viewIds.put(R.id.content, 4);
        viewIds.put(R.id.btn_cancel, 5);
        viewIds.put(R.id.btn_agree, 6);
    }

    public AgreementDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Size 7 covers slots 0 to 6; for example, btn_agree lands in slot 6 and becomes the first
        // button argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIds));
    }
    public AgreementDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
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
        // Every id is reported as set and nothing is stored, so this never returns false.
        boolean variableSet = true;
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
            // Nothing is bound, so clearing the flags is all the work; hasPendingBindings then
            // returns false.
            dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
