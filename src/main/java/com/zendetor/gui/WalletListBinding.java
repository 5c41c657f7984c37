/*
 * Concrete binding for the wallet selection layout. It gathers the close button, the llEvmChain
 * group and the wallet rows and icons for the WalletListBindingBase fields. Its only bound output
 * is four drawables for icBitKeep, icImToken, icPhantom and icRainbow, loaded with rounded corners
 * through ImageBindingAdapters on a full invalidation. The constructor maps an 18-slot array,
 * clears view tags, binds the included layout when present and calls invalidateAll. That call
 * makes the first executeBindings load those icons.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class WalletListBinding extends WalletListBindingBase {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 6 to 17 are found by id. Slots 0 to 5 are not listed here, so they come from
        // binding tags, and slot 5 may stay null.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 6);
        sViewsWithIds.put(R.id.llEvmChain, 7);
        sViewsWithIds.put(R.id.rlMetaMask, 8);
        sViewsWithIds.put(R.id.icMetamask, 9);
        sViewsWithIds.put(R.id.rlRainbow, 10);
        sViewsWithIds.put(R.id.rlTrust, 11);
        sViewsWithIds.put(R.id.icTrust, 12);
        sViewsWithIds.put(R.id.rlImToken, 13);
        sViewsWithIds.put(R.id.rlBitKeep, 14);
        sViewsWithIds.put(R.id.rlWalletConnect, 15);
        sViewsWithIds.put(R.id.icWalletConnect, 16);
        sViewsWithIds.put(R.id.rlPhantom, 17);
    }

    /**
     * Bit 0x2 marks a full invalidation and is the only bit executeBindings tests. The mask starts
     * with all bits set and becomes 0x2 in the constructor.
     */
    public long dirtyFlags = -1L;

    public WalletListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }

    public WalletListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. For example,
        // close is slot 6, the root FrameLayout slot 0 and rlPhantom slot 17.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (android.widget.FrameLayout) bindings[0]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.LinearLayout) bindings[7]
                , (com.collects.pkg.widget.customview.ShapeRelativeLayout) bindings[14]
                , (com.collects.pkg.widget.customview.ShapeRelativeLayout) bindings[13]
                , (com.collects.pkg.widget.customview.ShapeRelativeLayout) bindings[8]
                , (com.collects.pkg.widget.customview.ShapeRelativeLayout) bindings[17]
                , (com.collects.pkg.widget.customview.ShapeRelativeLayout) bindings[10]
                , (com.collects.pkg.widget.customview.ShapeRelativeLayout) bindings[11]
                , (com.collects.pkg.widget.customview.ShapeRelativeLayout) bindings[15]
        );
        // These views carried tags for binding lookup. Resetting them after capture leaves only
        // the root tagged with this binding, through setRootTag.
        this.container.setTag(null);
        this.icBitKeep.setTag(null);
        this.icImToken.setTag(null);
        this.icPhantom.setTag(null);
        this.icRainbow.setTag(null);
        // The included view's binding is created only when slot 5 was found in the tree.
        if (bindings[5] != null) {
            IncludedViewBinding.bind((View) bindings[5]);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets 0x2, the bit that reloads the four icons, then schedules a pass.
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            // the value is type-checked but not bound to any view
            String id = (String) variable;
        } else {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only invalidateAll sets 0x2, so the icons load at construction and on later full
        // invalidations. Each call passes a corner value of 6, which is 6f cast to int.
        if ((dirtyFlags & 0x2L) != 0) {

                ImageBindingAdapters.loadRoundedDrawable(this.icBitKeep,
                        AppCompatResources.getDrawable(this.icBitKeep.getContext(), R.drawable.pn_ic_bitkeep)
                        , (int) 6f);

                ImageBindingAdapters.loadRoundedDrawable(this.icImToken,
                        AppCompatResources.getDrawable(this.icImToken.getContext(), R.drawable.pn_ic_imtoken)
                        , (int) 6f);

                ImageBindingAdapters.loadRoundedDrawable(this.icPhantom,
                        AppCompatResources.getDrawable(this.icPhantom.getContext(), R.drawable.pn_ic_phantom)
                        , (int) 6f);

                ImageBindingAdapters.loadRoundedDrawable(this.icRainbow,
                        AppCompatResources.getDrawable(this.icRainbow.getContext(), R.drawable.pn_ic_rainbow)
                        , (int) 6f);
        }
    }
}
