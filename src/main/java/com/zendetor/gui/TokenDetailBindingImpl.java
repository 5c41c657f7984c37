/*
 * Concrete binding for the token detail page. mapBindings fills a 16-slot array from the root
 * using sViewsWithIds; the constructor casts the slots into the base fields, keeps slot 1 as the
 * logo image and marks everything dirty. setVariable sends variable id 16 to setTokenInfo and id
 * 22 to setActions, and setTokenInfo sets a flag and requests a rebind. executeBindings then reads
 * the logo URI and token address from mTokenInfo and passes them to
 * ImageBindingAdapters.loadImageUrl along with two drawables.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;

public class TokenDetailBindingImpl extends TokenDetailBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 0 (the root FrameLayout) and 1 (logoView) have no id entry; the other views map to
        // slots 2–15.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 2);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 3);
        sViewsWithIds.put(R.id.tokenAmount, 4);
        sViewsWithIds.put(R.id.tvUsd, 5);
        sViewsWithIds.put(R.id.btnSend, 6);
        sViewsWithIds.put(R.id.btnReceive, 7);
        sViewsWithIds.put(R.id.btnBuy, 8);
        sViewsWithIds.put(R.id.btnSwap, 9);
        sViewsWithIds.put(R.id.toolbar2, 10);
        sViewsWithIds.put(R.id.back, 11);
        sViewsWithIds.put(R.id.tv_title, 12);
        sViewsWithIds.put(R.id.ivOpt, 13);
        sViewsWithIds.put(R.id.magic_indicator, 14);
        sViewsWithIds.put(R.id.viewPager, 15);
    }

    /**
     * The logo image at slot 1. It has no id entry and is written only by executeBindings.
     */
    @NonNull
    public final android.widget.ImageView logoView;

    /**
     * Bit 0x1 means tokenInfo changed and bit 0x4 is set by invalidateAll. The 0x5 mask in
     * executeBindings covers both. The value starts at -1, so every bit is pending.
     */
    public long mDirtyFlags = -1L;


    public TokenDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: one more than the highest mapped slot (15).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }

    public TokenDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.viewpager.widget.ViewPager) bindings[15]
            );
        ((FrameLayout) bindings[0]).setTag(null);
        // Assigned here because this field belongs to the subclass. It must be set before any
        // rebind runs executeBindings, which draws into it.
        this.logoView = (android.widget.ImageView) bindings[1];
        this.logoView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 4L is the invalidate-all bit. The 0x5 mask includes it, so a full invalidation
                // reloads the logo even when tokenInfo was never set.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 16 is the tokenInfo id and 22 the actions id; any other id returns false. A value of the
        // wrong type throws ClassCastException at the cast.
        if (16 == variableId) {
            setTokenInfo((com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates) variable);
        }
        else if (22 == variableId) {
            setActions((com.zendetor.gui.TokenActions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTokenInfo(@Nullable com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates TokenInfo) {
        // The field is written before the dirty bit, so the rebind that the bit triggers reads the
        // new value.
        this.mTokenInfo = TokenInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 16, the same id setVariable uses for tokenInfo.
        notifyPropertyChanged(16);
        // requestRebind schedules executeBindings. Several setTokenInfo calls before it runs are
        // handled in one pass that reads the latest value.
        super.requestRebind();
    }
    @Override
    public void setActions(@Nullable com.zendetor.gui.TokenActions Actions) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and reset under the lock. A setTokenInfo call made during this pass
        // sets a fresh bit and gets its own rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass works on one value.
        com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates tokenInfo = mTokenInfo;
        java.lang.String tokenInfoTokenInfoAddress = null;
        com.zendetor.api.infrastructure.db.table.TokenInfo tokenInfoTokenInfo = null;
        java.lang.String tokenInfoLogoURI = null;

        // 0x5 is 0x1 (tokenInfo) plus 0x4 (invalidateAll). For example, after only setTokenInfo
        // the flags are 0x1, and 0x1 & 0x5 = 1, so the logo is reloaded.
        if ((dirtyFlags & 0x5L) != 0) {



                // When tokenInfo is null, both the logo URI and the nested TokenInfo stay null.
                if (tokenInfo != null) {
                    // read tokenInfo.tokenInfo
                    tokenInfoTokenInfo = tokenInfo.getTokenInfo();
                    // read tokenInfo.logoURI
                    tokenInfoLogoURI = tokenInfo.getLogoURI();
                }


                // The address is read only when the nested TokenInfo exists; otherwise null is
                // passed on.
                if (tokenInfoTokenInfo != null) {
                    // read tokenInfo.tokenInfo.address
                    tokenInfoTokenInfoAddress = tokenInfoTokenInfo.getAddress();
                }
        }
        // Uses the same mask as above: the values are gathered first, then applied to the view.
        if ((dirtyFlags & 0x5L) != 0) {

            // Loads into logoView with the URI and the token address, passing the
            // placeholder-circle and token-normal drawables along with a null and a false
            // argument. Both drawables are resolved from the view's context on each pass.
            ImageBindingAdapters.loadImageUrl(this.logoView, tokenInfoLogoURI, AppCompatResources.getDrawable(this.logoView.getContext(), R.drawable.pn_ic_placeholder_circle), null, AppCompatResources.getDrawable(this.logoView.getContext(), R.drawable.pn_ic_token_normal), tokenInfoTokenInfoAddress, false);
        }
    }
    /* flag mapping
        flag 0 (0x1L): tokenInfo
    flag mapping end*/
}
