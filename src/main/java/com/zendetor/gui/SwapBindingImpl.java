/*
 * Binds the swap screen. It maps a 43-slot view array, passes 41 typed views to
 * ActivitySwapBinding, binds the included image layout in slot 1 when present, and clears the root
 * RelativeLayout tag in slot 0. The layout declares no variables or expressions, so this class
 * writes no view content. Its only state is mDirtyFlags: invalidateAll sets 0x1, executeBindings
 * clears it, and hasPendingBindings reports it.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SwapBindingImpl extends ActivitySwapBinding {

    /**
     * Covers slots 2 to 42. Slot 0 is the root and slot 1 is the included image layout, which the
     * constructor handles directly.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.llChainChange, 4);
        sViewsWithIds.put(R.id.iv_icon, 5);
        sViewsWithIds.put(R.id.chainName, 6);
        sViewsWithIds.put(R.id.ivChainArrow, 7);
        sViewsWithIds.put(R.id.webContainer, 8);
        sViewsWithIds.put(R.id.rlNativeSwap, 9);
        sViewsWithIds.put(R.id.tvYouPay, 10);
        sViewsWithIds.put(R.id.llMax, 11);
        sViewsWithIds.put(R.id.textView3, 12);
        sViewsWithIds.put(R.id.tvUIAmount, 13);
        sViewsWithIds.put(R.id.etAmount, 14);
        sViewsWithIds.put(R.id.tvTotalCurrency, 15);
        sViewsWithIds.put(R.id.tvAmountErrorInfo, 16);
        sViewsWithIds.put(R.id.llTopToken, 17);
        sViewsWithIds.put(R.id.ivTopTokenIcon, 18);
        sViewsWithIds.put(R.id.tvTopTokenName, 19);
        sViewsWithIds.put(R.id.view3, 20);
        sViewsWithIds.put(R.id.ivSwapFromTo, 21);
        sViewsWithIds.put(R.id.tvYouReceive, 22);
        sViewsWithIds.put(R.id.tvReceiveAmount, 23);
        sViewsWithIds.put(R.id.llBottomToken, 24);
        sViewsWithIds.put(R.id.ivBottomTokenIcon, 25);
        sViewsWithIds.put(R.id.tvBottomTokenName, 26);
        sViewsWithIds.put(R.id.tvRate, 27);
        sViewsWithIds.put(R.id.tvRateValue, 28);
        sViewsWithIds.put(R.id.tvSlippage, 29);
        sViewsWithIds.put(R.id.ivSlippageTip, 30);
        sViewsWithIds.put(R.id.llSlippageChoice, 31);
        sViewsWithIds.put(R.id.tvSlippageValue, 32);
        sViewsWithIds.put(R.id.imageView, 33);
        sViewsWithIds.put(R.id.tvNetworkFee, 34);
        sViewsWithIds.put(R.id.tvNetworkFeeValue, 35);
        sViewsWithIds.put(R.id.tvPriceImpact, 36);
        sViewsWithIds.put(R.id.ivPriceTip, 37);
        sViewsWithIds.put(R.id.tvPriceImpactValue, 38);
        sViewsWithIds.put(R.id.rlCountDown, 39);
        sViewsWithIds.put(R.id.tvCountDown, 40);
        sViewsWithIds.put(R.id.btApprove, 41);
        sViewsWithIds.put(R.id.btSwapToken, 42);
    }

    public SwapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count is 43 because the highest mapped slot is 42. Adding a view to the table past
        // 42 requires raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, null, sViewsWithIds));
    }
    public SwapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the ActivitySwapBinding parameter order. A type mismatch throws
        // ClassCastException, while two views of the same type swapped in order would silently
        // land in the wrong fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[41]
            , (androidx.appcompat.widget.AppCompatButton) bindings[42]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[33]
            , (android.widget.ImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[37]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[30]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[39]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[22]
            , (android.view.View) bindings[20]
            , (android.widget.FrameLayout) bindings[8]
            );
        // Slot 1 can be null if the layout lacks the included image layout, so binding is skipped
        // then.
        if (bindings[1] != null) {
            ImageBinding.bind((View) bindings[1]);
        }
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        // Tags the root with this binding before the first pass is requested, so the binding can
        // be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0x1, the only bit in use, and schedules a pass that only clears it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until the first executeBindings, because the field starts as
     * all ones and then becomes 0x1.
     */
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
     * Returns true for every id, though no variable is stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No observable fields are registered, so this always returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags under the lock. No view is written.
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
