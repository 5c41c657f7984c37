/*
 * Data binding for a layout whose single mapped view is a FrameLayout root. It has no variables,
 * so binding only tracks a dirty flag that invalidateAll sets and executeBindings clears.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FrameBindingImpl extends ActivityBinding {

    public FrameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects a single slot, index 0, for the root, and no id map is passed
        // because no other view is looked up.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    public FrameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            );
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags with bit 0x1 instead of ORing it in. This overwrites the all-ones
        // start value, and requestRebind then schedules executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so a rebind only zeroes the flags and hasPendingBindings turns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
