/*
 * Binds the token-send screen. It maps a 38-slot view array, passes 36 typed views to
 * WalletEvmSendBinding, and drives two views from three variables: rates, address and totalAmount.
 * Each setter stores its value, ORs its own dirty bit, notifies its property id and schedules a
 * pass. executeBindings then copies the bits and updates only the views whose inputs changed:
 * imageView from address and the rates token-info address, and tvBalance from totalAmount. Bit
 * 0x8, set by invalidateAll, is included in both masks, so it refreshes both views.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SendTokenBindingImpl extends WalletEvmSendBinding  {

    /**
     * Covers slots 4 to 37. Slots 0 to 3 hold the root, imageView, tvBalance and the included
     * image layout, which have expressions or are bound separately.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.tvTitle, 5);
        sViewsWithIds.put(R.id.rl_token, 6);
        sViewsWithIds.put(R.id.iv_address_book, 7);
        sViewsWithIds.put(R.id.iv_scan, 8);
        sViewsWithIds.put(R.id.etAddress, 9);
        sViewsWithIds.put(R.id.tv_recent, 10);
        sViewsWithIds.put(R.id.tv_click_to_add, 11);
        sViewsWithIds.put(R.id.rlSendCoinMax, 12);
        sViewsWithIds.put(R.id.tvAmount, 13);
        sViewsWithIds.put(R.id.tvSendCoinMax, 14);
        sViewsWithIds.put(R.id.tvSubfixTokenName, 15);
        sViewsWithIds.put(R.id.etSendAmount, 16);
        sViewsWithIds.put(R.id.sendCoinUsd, 17);
        sViewsWithIds.put(R.id.llFee, 18);
        sViewsWithIds.put(R.id.tvTxtFree, 19);
        sViewsWithIds.put(R.id.tvRefreshIn, 20);
        sViewsWithIds.put(R.id.clGasFee, 21);
        sViewsWithIds.put(R.id.cl1559support, 22);
        sViewsWithIds.put(R.id.tvEthFeeNormal, 23);
        sViewsWithIds.put(R.id.tvNormalFee, 24);
        sViewsWithIds.put(R.id.tvEthFeeMax, 25);
        sViewsWithIds.put(R.id.tvMaxFee, 26);
        sViewsWithIds.put(R.id.tvGasMode, 27);
        sViewsWithIds.put(R.id.maxTime, 28);
        sViewsWithIds.put(R.id.iv_forward, 29);
        sViewsWithIds.put(R.id.tv_total, 30);
        sViewsWithIds.put(R.id.tvTotalUsdMax, 31);
        sViewsWithIds.put(R.id.clGasFeeTotal, 32);
        sViewsWithIds.put(R.id.tv_total_amount, 33);
        sViewsWithIds.put(R.id.tv_total_amount_max, 34);
        sViewsWithIds.put(R.id.bottomLayout, 35);
        sViewsWithIds.put(R.id.bt_send, 36);
        sViewsWithIds.put(R.id.sk_loading, 37);
    }

    public SendTokenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count is 38 because the highest mapped slot is 37.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, null, sViewsWithIds));
    }
    public SendTokenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 36 casts must follow the WalletEvmSendBinding parameter order. Slot 1 becomes
        // imageView and slot 2 becomes tvBalance.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[35]
            , (androidx.appcompat.widget.AppCompatButton) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[28]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[17]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[37]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[19]
            );
        this.imageView.setTag(null);
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        // Slot 3 may be missing, so the included layout is bound only when present.
        if (bindings[3] != null) {
            ImageBinding.bind((View) bindings[3]);
        }
        // tvBalance is cleared of its tag because executeBindings writes to it.
        this.tvBalance.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x8. Both masks contain this bit: 0xb is 0x8|0x2|0x1 and 0xc is 0x8|0x4, so every
     * expression reruns.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
     * Routes ids 17, 9 and 18 to their setters. A value of the wrong type throws
     * ClassCastException, and any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (17 == variableId) {
            setRates((com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates) variable);
        }
        else if (9 == variableId) {
            setAddress((java.lang.String) variable);
        }
        else if (18 == variableId) {
            setTotalAmount((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Writes the field before setting bit 0x1, so a pass that sees the bit reads the new value.
     */
    @Override
    public void setRates(@Nullable com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates Rates) {
        this.mRates = Rates;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }
    /**
     * Uses bit 0x2 and property id 9. The field is written before the bit, as in setRates.
     */
    @Override
    public void setAddress(@Nullable String Address) {
        this.mAddress = Address;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }
    /**
     * Uses bit 0x4 and property id 18. Only the tvBalance expression tests this bit.
     */
    @Override
    public void setTotalAmount(@Nullable String TotalAmount) {
        this.mTotalAmount = TotalAmount;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the flags under the lock. Setters that run after this point mark a new
     * pass.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the fields into locals so that both expressions in this pass use the same values.
        com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates rates = mRates;
        String address = mAddress;
        String totalAmount = mTotalAmount;
        java.lang.String viewModelRatesTokenInfoAddress = null;

        // Runs when rates, address or invalidate-all is dirty. A null rates or a null token info
        // leaves viewModelRatesTokenInfoAddress null instead of throwing.
        if ((dirtyFlags & 0xbL) != 0) {

                com.zendetor.api.infrastructure.db.table.TokenInfo viewModelRatesTokenInfo = null;
                if (rates != null) {
                    viewModelRatesTokenInfo = rates.getTokenInfo();
                }

                if (viewModelRatesTokenInfo != null) {
                    viewModelRatesTokenInfoAddress = viewModelRatesTokenInfo.getAddress();
                }
        }
        // For example, setTotalAmount alone gives dirtyFlags 0x4. Since 0x4 & 0xb is 0, the image
        // is left alone, and since 0x4 & 0xc is 0x4, only the text is set.
        if ((dirtyFlags & 0xbL) != 0) {
            // Passes address as the image argument, the two drawables from
            // pn_ic_placeholder_circle and pn_ic_token_normal, and the token-info address, which
            // may be null.
            com.zendetor.gui.ImageBindingAdapters.loadImageUrl(this.imageView, address, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.imageView.getContext(), R.drawable.pn_ic_placeholder_circle), null, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.imageView.getContext(), R.drawable.pn_ic_token_normal), viewModelRatesTokenInfoAddress, false);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
            // current text, and null is passed through as is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBalance, totalAmount);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rates
        flag 1 (0x2L): address
        flag 2 (0x4L): totalAmount
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
