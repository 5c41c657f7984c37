/*
 * Binding for a wallet info layout with 9 view slots, extending ChangeWalletNameBinding with the
 * export, logout and close buttons, the wallet icon and its container, and the address and name
 * texts. It recognises a walletName variable but binds no expressions, so a rebind only clears the
 * dirty flag.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WalletInfoBindingImpl extends ChangeWalletNameBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 2 to 8; slot 0 is the FrameLayout root and slot 1 is found by
        // mapBindings from layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.close, 2);
        sViewsWithIds.put(R.id.rlWalletInfo, 3);
        sViewsWithIds.put(R.id.ivWalletIcon, 4);
        sViewsWithIds.put(R.id.tvWalletName, 5);
        sViewsWithIds.put(R.id.tvAddress, 6);
        sViewsWithIds.put(R.id.btExportPrivateKey, 7);
        sViewsWithIds.put(R.id.btLogout, 8);
    }

    public WalletInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    public WalletInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (com.collects.pkg.widget.customview.ShapeRelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 1 is optional, so ImageBinding.bind runs only when mapBindings found that view.
        if (bindings[1] != null) {
            com.zendetor.gui.ImageBinding.bind((android.view.View) bindings[1]);
        }
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks everything dirty; executeBindings clears it together with any
                // other bit.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true for id 5, so the caller treats walletName as a variable of this layout. The
        // cast throws ClassCastException when the value is not a String, and any other id returns
        // false.
        if (5 == variableId) {
            java.lang.String walletName = (java.lang.String) variable;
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

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
