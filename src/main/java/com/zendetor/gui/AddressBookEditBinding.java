/*
 * Concrete binding for an address-edit screen. The two-argument constructor maps the layout's
 * views into a twelve-slot array, and the second constructor passes them to CreateWalletBinding
 * slot by slot. It binds no variables, so its rebind cycle tracks one dirty bit: invalidateAll
 * sets the bit and requests a rebind, hasPendingBindings reports it, and executeBindings clears
 * it.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AddressBookEditBinding extends CreateWalletBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Maps each view id to its slot in the bindings array. Slots 0 and 1 are absent from this map.
     */
    public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    static {
        viewIdMap.put(R.id.toolbar, 2);
        viewIdMap.put(R.id.tv_title, 3);
        viewIdMap.put(R.id.iv_icon, 4);
        viewIdMap.put(R.id.tv_address_tips, 5);
        viewIdMap.put(R.id.etAddress, 6);
        viewIdMap.put(R.id.iv_scan, 7);
        viewIdMap.put(R.id.tv_address_error, 8);
        viewIdMap.put(R.id.et_name, 9);
        viewIdMap.put(R.id.bt_delete, 10);
        viewIdMap.put(R.id.bt_save, 11);
    }

    /**
     * The constructor's final invalidateAll call replaces this all-ones value with 0x1.
     */
    public long mDirtyFlags = -1L;


    public AddressBookEditBinding(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root
    ) {
        // 12 is the slot count. The ids in viewIdMap take slots 2 to 11, and slots 0 and 1 make up
        // the rest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, viewIdMap));
    }

    public AddressBookEditBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatButton) bindings[10] // bt_delete
                , (androidx.appcompat.widget.AppCompatButton) bindings[11] // bt_save
                , (android.widget.EditText) bindings[6] // etAddress
                , (android.widget.EditText) bindings[9] // et_name
                , (android.widget.ImageView) bindings[4] // iv_icon
                , (androidx.appcompat.widget.AppCompatImageView) bindings[7] // iv_scan
                , (androidx.appcompat.widget.Toolbar) bindings[2] // toolbar
                , (android.widget.TextView) bindings[8] // tv_address_error
                , (android.widget.TextView) bindings[5] // tv_address_tips
                , (android.widget.TextView) bindings[3] // tv_title
        );
        // Slot 1 can be null, so the nested image binding is created only when that view exists.
        if (bindings[1] != null) {
            ImageBinding.bind((View) bindings[1]);
        }
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a first rebind runs after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit, including the 0x1 that the constructor leaves set, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * This binding has no values to push into views. Clearing the flags under the lock is what
     * makes hasPendingBindings return false afterwards.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
