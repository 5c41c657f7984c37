/*
 * Concrete binding for a wallet-connect prompt. A ten-slot array from mapBindings supplies the
 * buttons, close icon, site icon, identicon and text views to ConnectApproveBinding. setVariable
 * accepts only variable id 5. invalidateAll, hasPendingBindings and executeBindings share
 * mDirtyFlags in a set, check and clear cycle.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ConnectWalletBinding extends ConnectApproveBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Slots 2 to 9 come from these ids, because mapBindings places each view by looking up its id
     * here.
     */
    public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    static {
        viewIdMap.put(R.id.close, 2);
        viewIdMap.put(R.id.icon, 3);
        viewIdMap.put(R.id.tvWebSiteOrName, 4);
        viewIdMap.put(R.id.ivAddressIcon, 5);
        viewIdMap.put(R.id.tvAccount, 6);
        viewIdMap.put(R.id.tvAddress, 7);
        viewIdMap.put(R.id.btCancel, 8);
        viewIdMap.put(R.id.btConnect, 9);
    }

    /**
     * The constructor's invalidateAll overwrites this all-ones start value with 0x2.
     */
    public long mDirtyFlags = -1L;


    public ConnectWalletBinding(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root
    ) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, viewIdMap));
    }

    public ConnectWalletBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatButton) bindings[8] // btCancel
                , (androidx.appcompat.widget.AppCompatButton) bindings[9] // btConnect
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2] // close
                , (android.widget.ImageView) bindings[3] // icon
                , (com.zendetor.gui.view.BlockiesIdenticon) bindings[5] // ivAddressIcon
                , (android.widget.TextView) bindings[6] // tvAccount
                , (android.widget.TextView) bindings[7] // tvAddress
                , (android.widget.TextView) bindings[4] // tvWebSiteOrName
        );
        // Slot 1 can be null, so the included image binding is attached only when that view is
        // present.
        if (bindings[1] != null) {
            ImageBinding.bind((View) bindings[1]);
        }
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x2 as the only dirty bit, replacing whatever was there, and then asks the
            // framework to schedule executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true only for id 5. A value that is not a String fails the cast with
        // ClassCastException. Any other id returns false, so the caller knows the id was not
        // handled.
        if (5 == variableId) {
            // the value is only type-checked, nothing is bound from it
            java.lang.String desc = (java.lang.String) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the flags under the lock, because the layout has no bound expressions to
     * evaluate.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
