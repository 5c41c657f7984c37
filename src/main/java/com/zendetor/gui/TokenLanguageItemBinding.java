/*
 * Concrete binding for a language row. A three-slot array holds the root RelativeLayout, the
 * language label and the selection icon, which are passed to CurrencyItemBinding icon first. No
 * variables are bound, so the dirty flag is only set by invalidateAll and cleared by
 * executeBindings.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TokenLanguageItemBinding extends CurrencyItemBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Maps tvLanguage to slot 1 and ivSelectStatus to slot 2, while slot 0 is the root.
     */
    public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    static {
        viewIdMap.put(R.id.tvLanguage, 1);
        viewIdMap.put(R.id.ivSelectStatus, 2);
    }

    /**
     * Stays all ones only until the constructor calls invalidateAll, which sets it to 0x1.
     */
    public long mDirtyFlags = -1L;


    public TokenLanguageItemBinding(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root
    ) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, viewIdMap));
    }

    public TokenLanguageItemBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Slot 2 goes before slot 1 because the parent constructor takes the icon first.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2] // ivSelectStatus
                , (android.widget.TextView) bindings[1] // tvLanguage
        );
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every id as handled without keeping the value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
