/*
 * Concrete binding for the receive QR sheet. The public constructor lets mapBindings walk the root
 * into a 13-slot array, using sViewsWithIds to place views found by id. The second constructor
 * casts those slots into the base fields, clips slot 1 to an oval and marks the binding dirty. The
 * layout has no bound expressions: executeBindings only clears the dirty flags, and setVariable
 * recognises a single variable id without storing its value.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ReceiveQrBindingImpl extends ReceiveQrBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to array slots 2–12. Slots 0 and 1 have no id entry; the constructor reads
        // slot 0 as the root layout and treats slot 1 as optional.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlTitle, 2);
        sViewsWithIds.put(R.id.close, 3);
        sViewsWithIds.put(R.id.rlWcTitle, 4);
        sViewsWithIds.put(R.id.btQR, 5);
        sViewsWithIds.put(R.id.desk, 6);
        sViewsWithIds.put(R.id.llQR, 7);
        sViewsWithIds.put(R.id.ivQr, 8);
        sViewsWithIds.put(R.id.viewPager, 9);
        sViewsWithIds.put(R.id.rlPointContainer, 10);
        sViewsWithIds.put(R.id.ivPoint1, 11);
        sViewsWithIds.put(R.id.ivPoint2, 12);
    }

    /**
     * Bit flags for pending rebinds. The value starts at -1 (all bits set) so any early check sees
     * pending work, and invalidateAll then narrows it to 2.
     */
    public long mDirtyFlags = -1L;


    public ReceiveQrBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the slot count: one more than the highest slot (12) in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    public ReceiveQrBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because this binding observes no fields, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.google.android.material.card.MaterialCardView) bindings[6]
            , (android.widget.FrameLayout) bindings[0]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[11]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[9]
            );
        // errMsgLayout is slot 0, the root. Its plain tag is cleared here, and setRootTag below
        // then links the root to this binding.
        this.errMsgLayout.setTag(null);
        // Slot 1 can be absent, so the outline is applied only when a view was found there.
        if (bindings[1] != null) {
            android.view.View oval = (android.view.View) bindings[1];
            // The outline is an oval fitted to the view's width and height at the time it is
            // requested; for example, 48 by 48 gives a circle.
            oval.setOutlineProvider(new android.view.ViewOutlineProvider() {
                @Override
                public void getOutline(android.view.View view, android.graphics.Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
            // Without clipToOutline the oval only shapes the outline. Enabling it also clips the
            // view's drawn content to the oval.
            oval.setClipToOutline(true);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 2L is the only flag bit this binding sets, and any nonzero value makes
                // hasPendingBindings return true.
                mDirtyFlags = 2L;
        }
        // Called after the lock is released, so scheduling the rebind does not hold this binding's
        // monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true for id 5 after casting the value to String; a non-String value throws
        // ClassCastException. Any other id returns false.
        if (5 == variableId) {
            String errMsg = (String) variable;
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
            // There are no expressions to evaluate, so a rebind only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
}
