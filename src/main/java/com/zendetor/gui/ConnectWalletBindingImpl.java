/*
 * Binds a card layout that shows a row of wallet icons. The two constructors map the inflated view
 * tree into a 16-slot array, pass the typed views to CardBaseBinding, keep the seven icon views as
 * fields of this class, and clear the tags on views that carry expressions. They then request a
 * first pass. invalidateAll sets the single dirty bit 0x2, and executeBindings, on seeing that
 * bit, loads a fixed drawable into each of the eight image views through
 * ImageBindingAdapters.loadRoundedDrawable. Every read and write of mDirtyFlags is guarded by
 * synchronized(this).
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ConnectWalletBindingImpl extends CardBaseBinding  {

    /**
     * Maps the layout id of each view that has no binding expression to its slot in the bindings
     * array. These slots are 10 to 15. The constructor reads slot 0 as the root, slots 1 to 7 as
     * the icons, slot 8 as ivQr and slot 9 as the included image layout.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.close, 10);
        sViewsWithIds.put(R.id.rlParticleAuthWallet, 11);
        sViewsWithIds.put(R.id.rlImportWallet, 12);
        sViewsWithIds.put(R.id.rlConnectWallet, 13);
        sViewsWithIds.put(R.id.llEvmChain, 14);
        sViewsWithIds.put(R.id.ivArrow, 15);
    }
    public final ImageView metamaskIcon;
    public final ImageView rainbowIcon;
    public final ImageView trustIcon;
    public final ImageView imTokenIcon;
    public final ImageView bitkeepIcon;
    public final ImageView coinbaseIcon;
    public final ImageView walletConnectIcon;

    public ConnectWalletBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count is 16 because the highest index used, 15, needs slots 0 through 15. The
        // null argument means no included-layout table is passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    public ConnectWalletBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means this binding observes no local fields, which matches onFieldChange always
        // returning false. Each cast must match the view type in the layout, or construction fails
        // with a ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[14]
            , (com.collects.pkg.widget.customview.ShapeRelativeLayout) bindings[13]
            , (com.collects.pkg.widget.customview.ShapeRelativeLayout) bindings[12]
            , (com.collects.pkg.widget.customview.ShapeRelativeLayout) bindings[11]
            );
        // Clears the tag that mapBindings used to locate this view in the tree.
        this.flContent.setTag(null);
        this.ivQr.setTag(null);
        // Slot 9 can be null when the layout has no view there, so the included image layout is
        // bound only when it exists. The returned binding is not kept.
        if (bindings[9] != null) {
            ImageBinding.bind((View) bindings[9]);
        }
        // The seven icons are fields of this class, not of the base. Each one is tagged null right
        // after assignment, for the same reason as flContent and ivQr.
        this.metamaskIcon = (android.widget.ImageView) bindings[1];
        this.metamaskIcon.setTag(null);
        this.rainbowIcon = (android.widget.ImageView) bindings[2];
        this.rainbowIcon.setTag(null);
        this.trustIcon = (android.widget.ImageView) bindings[3];
        this.trustIcon.setTag(null);
        this.imTokenIcon = (android.widget.ImageView) bindings[4];
        this.imTokenIcon.setTag(null);
        this.bitkeepIcon = (android.widget.ImageView) bindings[5];
        this.bitkeepIcon.setTag(null);
        this.coinbaseIcon = (android.widget.ImageView) bindings[6];
        this.coinbaseIcon.setTag(null);
        this.walletConnectIcon = (android.widget.ImageView) bindings[7];
        this.walletConnectIcon.setTag(null);
        // Tags the root with this binding first. invalidateAll runs last so that the first pass
        // sees every field already assigned.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites the flags rather than OR-ing them. 0x2 is the only bit executeBindings tests, so
     * this always schedules a full icon load.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set. The field starts as all ones, so it is already true
     * before the constructor calls invalidateAll.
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
     * Returns true only for variable id 5. A non-String value there throws ClassCastException, and
     * the value reaches no view.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            String value = (String) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * There are no observable fields, so no change is ever handled here.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies the flags and zeroes them inside one lock. A bit that a caller sets after the copy
     * then triggers a later pass instead of being lost.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After invalidateAll, dirtyFlags is 0x2, so 0x2 & 0x2 is nonzero and all eight drawables
        // load. A second call with nothing invalidated sees 0 and loads nothing.
        if ((dirtyFlags & 0x2L) != 0) {
            // Each drawable is resolved with the target view's own context. The same boxed value 4
            // is passed as the rounding argument for all eight views.
            com.zendetor.gui.ImageBindingAdapters.loadRoundedDrawable(this.ivQr, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ivQr.getContext(), R.drawable.pn_ic_phantom), (java.lang.Integer)4);
            com.zendetor.gui.ImageBindingAdapters.loadRoundedDrawable(this.metamaskIcon, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.metamaskIcon.getContext(), R.drawable.pn_ic_metamask), (java.lang.Integer)4);
            com.zendetor.gui.ImageBindingAdapters.loadRoundedDrawable(this.rainbowIcon, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.rainbowIcon.getContext(), R.drawable.pn_ic_rainbow), (java.lang.Integer)4);
            com.zendetor.gui.ImageBindingAdapters.loadRoundedDrawable(this.trustIcon, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.trustIcon.getContext(), R.drawable.pn_ic_trust), (java.lang.Integer)4);
            com.zendetor.gui.ImageBindingAdapters.loadRoundedDrawable(this.imTokenIcon, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.imTokenIcon.getContext(), R.drawable.pn_ic_imtoken), (java.lang.Integer)4);
            com.zendetor.gui.ImageBindingAdapters.loadRoundedDrawable(this.bitkeepIcon, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.bitkeepIcon.getContext(), R.drawable.pn_ic_bitkeep), (java.lang.Integer)4);
            com.zendetor.gui.ImageBindingAdapters.loadRoundedDrawable(this.coinbaseIcon, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.coinbaseIcon.getContext(), R.drawable.pn_ic_coinbase), (java.lang.Integer)4);
            com.zendetor.gui.ImageBindingAdapters.loadRoundedDrawable(this.walletConnectIcon, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.walletConnectIcon.getContext(), R.drawable.pn_ic_wallet_connect), (java.lang.Integer)4);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
