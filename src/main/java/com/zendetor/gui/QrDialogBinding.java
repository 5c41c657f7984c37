/*
 * Binds the QR dialog layout: the root frame, an optional included layout, the close icon and the
 * QR image are mapped into four slots and handed to QrBaseBinding. A subTitle string at variable
 * id 5 is accepted without being shown, so the dirty flags only mark a pending rebind.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class QrDialogBinding extends QrBaseBinding {

    /**
     * Slots 0 and 1 hold the root and the include, so these ids take slots 2 and 3.
     */
    public static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        viewIds.put(R.id.close, 2);
        viewIds.put(R.id.ivQr, 3);
    }

    public QrDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIds));
    }
    public QrDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order (close, frame, image), not slot order.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            );
        this.frameLayout.setTag(null);
        // Slot 1 is null when the include is absent; the returned binding is not kept.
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
        // Only id 5 returns true; a non-String value throws ClassCastException at this cast.
        if (5 == variableId) {
            // the value is only type-checked, it is not bound to any view
            java.lang.String subTitle = (java.lang.String) variable;
        }
        else {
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
