/*
 * Concrete binding for a currency row: it maps three view slots, passes the icon and text to the
 * parent, clears the root tag and schedules a rebind. No variable or observable field is bound, so
 * each rebind just resets the dirty flag.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CurrencyItemBindingImpl extends CurrencyItemBinding {
    
    public static final SparseIntArray sViewsWithIds;
    
    /**
     * Every bit is set until the constructor's invalidateAll replaces it with 0x1, so a new
     * binding reports pending work.
     */
    public long mDirtyFlags = -1L;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // mapBindings puts the currency text in slot 1 and the selection icon in slot 2; the
        // constructor casts by these slots, so the ids and casts must change together.
        sViewsWithIds.put(R.id.tvCurrency, 1);
        sViewsWithIds.put(R.id.ivSelectStatus, 2);
    }
    
    public CurrencyItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    
    public CurrencyItemBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // The icon comes before the text here, following the parent constructor's parameter order
        // rather than the slot order.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[2]
                , (TextView) bindings[1]
                );
        ((RelativeLayout) bindings[0]).setTag(null);
        // Marks the root view so the data binding library can find this binding from it.
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it at once.
        requestRebind();
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Claims every variable id without storing the value.
        boolean variableSet = true;
        return variableSet;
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
