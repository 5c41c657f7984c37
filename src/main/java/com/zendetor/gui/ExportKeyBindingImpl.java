/*
 * Binds a sheet layout that shows a wallet name, address and key text. The constructors map a
 * 9-slot view array, pass the typed views to SheetBaseBinding, and bind the included image layout
 * in slot 1 when it is present. No expression writes to any view. invalidateAll sets bit 0x2 and
 * executeBindings only clears the flags, so this class tracks pending state and nothing more.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ExportKeyBindingImpl extends SheetBaseBinding  {

    /**
     * Holds the plain views in slots 2 to 8. Slot 0 is the root FrameLayout and slot 1 is the
     * included image layout.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivChainIcon, 2);
        sViewsWithIds.put(R.id.tvWalletName, 3);
        sViewsWithIds.put(R.id.close, 4);
        sViewsWithIds.put(R.id.rlAddress, 5);
        sViewsWithIds.put(R.id.tvAddress, 6);
        sViewsWithIds.put(R.id.rlImportWallet, 7);
        sViewsWithIds.put(R.id.tvPrivateKey, 8);
    }

    public ExportKeyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count is 9 because the highest slot in sViewsWithIds is 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    public ExportKeyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must follow the SheetBaseBinding constructor parameters; a mismatched
        // type fails the cast at construction.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (com.collects.pkg.widget.customview.ShapeRelativeLayout) bindings[5]
            , (com.collects.pkg.widget.customview.ShapeRelativeLayout) bindings[7]
            , (com.collects.pkg.widget.customview.ShapeTextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        this.flRoot.setTag(null);
        // Slot 1 may be absent from the layout, so the bind call is skipped on null.
        if (bindings[1] != null) {
            ImageBinding.bind((View) bindings[1]);
        }
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0x2 and schedules a pass. executeBindings ignores which bit is set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts id 5 and rejects every other id by returning false. The String cast throws if the
     * value has another type.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            String value = (String) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags without touching any view, so hasPendingBindings returns false after the
     * first pass.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
