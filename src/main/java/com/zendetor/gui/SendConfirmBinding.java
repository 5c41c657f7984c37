/*
 * Concrete binding for a send-confirmation layout. The two-argument constructor maps fourteen
 * slots through viewIdMap and passes the close icon, two line views and ten text views to
 * InfoPanelBinding in a fixed order. No variables are bound, so invalidateAll, hasPendingBindings
 * and executeBindings only set, test and clear one dirty bit.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SendConfirmBinding extends InfoPanelBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Covers slots 1 to 13. Slot 0 is the root ConstraintLayout, whose tag the constructor clears.
     */
    public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    static {
        viewIdMap.put(R.id.title, 1);
        viewIdMap.put(R.id.close, 2);
        viewIdMap.put(R.id.tv_from, 3);
        viewIdMap.put(R.id.tv_wallet, 4);
        viewIdMap.put(R.id.tv_from_wallet, 5);
        viewIdMap.put(R.id.line1, 6);
        viewIdMap.put(R.id.tv_to, 7);
        viewIdMap.put(R.id.tv_to_wallet, 8);
        viewIdMap.put(R.id.line2, 9);
        viewIdMap.put(R.id.tv_send, 10);
        viewIdMap.put(R.id.tv_amount, 11);
        viewIdMap.put(R.id.tv_amount_usd, 12);
        viewIdMap.put(R.id.tv_network_free, 13);
    }

    /**
     * Holds all ones only until the constructor's invalidateAll sets it to 0x1.
     */
    public long mDirtyFlags = -1L;


    public SendConfirmBinding(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root
    ) {
        // 14 is the slot count for indices 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, viewIdMap));
    }

    public SendConfirmBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // The arguments follow the superclass parameter order rather than slot order. For example,
        // slot 1 (title) is the fourth view passed.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2] // close
                , (android.view.View) bindings[6] // line1
                , (android.view.View) bindings[9] // line2
                , (android.widget.TextView) bindings[1] // title
                , (android.widget.TextView) bindings[11] // tv_amount
                , (android.widget.TextView) bindings[12] // tv_amount_usd
                , (android.widget.TextView) bindings[3] // tv_from
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5] // tv_from_wallet
                , (android.widget.TextView) bindings[13] // tv_network_free
                , (android.widget.TextView) bindings[10] // tv_send
                , (android.widget.TextView) bindings[7] // tv_to
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8] // tv_to_wallet
                , (android.widget.TextView) bindings[4] // tv_wallet
        );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Leaves one dirty bit set so that the framework runs a first rebind.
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

    /**
     * Reports any variable id as handled, and the value is not kept.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clearing the bits under the same lock that invalidateAll uses ends the pending state that
     * hasPendingBindings reports.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
