/*
 * Concrete binding for the NFT send layout that maps 40 view slots and holds an NftInfo and an
 * NftDetailViewModel. It turns them into image loads, a max-balance label and visibility changes.
 * setNftInfo and setViewModel each OR a dirty bit and request a rebind. executeBindings takes and
 * clears the flags under the instance lock, then updates only the views whose inputs changed. The
 * send button's click goes through a PositionClickListener built with position 1 to onItemClick,
 * which reaches the current view model.
 */
package com.zendetor.gui;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.zendetor.api.infrastructure.db.table.NftInfo;

public class NftSendBindingImpl extends NftDetailSendBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps layout view ids to slots 10 to 39 of the bindings array; slots 0 to 9 are not in
        // this map and are filled by mapBindings from the layout's binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivbgNFTOut, 10);
        sViewsWithIds.put(R.id.bottomLayout, 11);
        sViewsWithIds.put(R.id.btSend, 12);
        sViewsWithIds.put(R.id.skLoading, 13);
        sViewsWithIds.put(R.id.appBar, 14);
        sViewsWithIds.put(R.id.collapsingToolbar, 15);
        sViewsWithIds.put(R.id.toolbar, 16);
        sViewsWithIds.put(R.id.flNFT, 17);
        sViewsWithIds.put(R.id.flGltf, 18);
        sViewsWithIds.put(R.id.svGltf, 19);
        sViewsWithIds.put(R.id.iv_3d, 20);
        sViewsWithIds.put(R.id.progress, 21);
        sViewsWithIds.put(R.id.back, 22);
        sViewsWithIds.put(R.id.ll_send_nft, 23);
        sViewsWithIds.put(R.id.iv_address_book, 24);
        sViewsWithIds.put(R.id.iv_scan, 25);
        sViewsWithIds.put(R.id.et_address, 26);
        sViewsWithIds.put(R.id.tv_recent, 27);
        sViewsWithIds.put(R.id.tv_click_to_add, 28);
        sViewsWithIds.put(R.id.etAmount, 29);
        sViewsWithIds.put(R.id.tv_txt_free, 30);
        sViewsWithIds.put(R.id.tvRefreshIn, 31);
        sViewsWithIds.put(R.id.cl_gas_fee, 32);
        sViewsWithIds.put(R.id.tvEthFeeNormal, 33);
        sViewsWithIds.put(R.id.tvNormalFee, 34);
        sViewsWithIds.put(R.id.tvEthFeeMax, 35);
        sViewsWithIds.put(R.id.tvMaxFee, 36);
        sViewsWithIds.put(R.id.tvGasMode, 37);
        sViewsWithIds.put(R.id.maxTime, 38);
        sViewsWithIds.put(R.id.iv_forward, 39);
    }
    /**
     * Views this class fetches itself (slots 5, 6, 7 and 2) instead of passing them to the
     * superclass; executeBindings drives their visibility, text and click handling.
     */
    @NonNull
    public final android.widget.RelativeLayout balanceLayout;
    @NonNull
    public final android.widget.TextView maxBalanceText;
    @NonNull
    public final android.widget.RelativeLayout amountLayout;
    @NonNull
    public final android.widget.Button sendButton;
    /**
     * Created once in the constructor, so every click on sendButton goes through the same
     * listener.
     */
    @Nullable
    public final android.view.View.OnClickListener clickListener;

    public NftSendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 40 slots, one for each index used below (0 to 39), with sViewsWithIds
        // supplying the id-to-slot map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, null, sViewsWithIds));
    }
    public NftSendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        
        // Each cast must match the view type found at that slot; a layout change that moves or
        // retypes one of these views throws ClassCastException here.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[14]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.Button) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[15]
            , (android.widget.EditText) bindings[26]
            , (android.widget.EditText) bindings[29]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.ImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[38]
            , (com.github.lzyzsd.circleprogresskt.DonutProgress) bindings[21]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[13]
            , (android.view.SurfaceView) bindings[19]
            , (androidx.appcompat.widget.Toolbar) bindings[16]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            );
        // Clears the tags mapBindings used to find the views this binding updates.
        this.ivNftImage.setTag(null);
        this.ivBackgroundOut.setTag(null);
        this.rlParam.setTag(null);
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        // Slot 9 stays null when mapBindings did not find that view, so ImageBinding.bind runs
        // only when it is present.
        if (bindings[9] != null) {
            com.zendetor.gui.ImageBinding.bind((android.view.View) bindings[9]);
        }
        // sendButton comes from slot 2, while slot 12 goes to the superclass as a separate Button.
        this.sendButton = (android.widget.Button) bindings[2];
        this.sendButton.setTag(null);
        this.balanceLayout = (android.widget.RelativeLayout) bindings[5];
        this.balanceLayout.setTag(null);
        this.maxBalanceText = (android.widget.TextView) bindings[6];
        this.maxBalanceText.setTag(null);
        this.amountLayout = (android.widget.RelativeLayout) bindings[7];
        this.amountLayout.setTag(null);
        this.tvClickToAdd.setTag(null);
        setRootTag(root);
        // Built before invalidateAll so the first executeBindings has a listener to attach;
        // position 1 is what onItemClick later receives as sourceId.
        clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x4 alone. executeBindings counts it in both the 0x5 and 0x6 masks, so
                // every view group is rebound and the click listener is attached again.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until executeBindings clears the flags, and again after any
        // setter or invalidateAll.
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
        // Ids 10 and 22 are the ones the setters pass to notifyPropertyChanged. Any other id
        // returns false, so the caller learns this layout has no such variable. A value of the
        // wrong type throws ClassCastException.
        if (10 == variableId) {
            setNftInfo((com.zendetor.api.infrastructure.db.table.NftInfo) variable);
        }
        else if (22 == variableId) {
            setViewModel((com.zendetor.gui.NftDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNftInfo(@Nullable com.zendetor.api.infrastructure.db.table.NftInfo NftInfo) {
        // Stores the value before marking bit 0x1, so the rebind reads it.
        // notifyPropertyChanged(10) informs observers of this binding, and requestRebind schedules
        // executeBindings.
        this.mNftInfo = NftInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zendetor.gui.NftDetailViewModel ViewModel) {
        // Mirrors setNftInfo with bit 0x2 and id 22; in executeBindings only rlParam depends on
        // this value.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step, so a setter that runs during the rebind
        // sets a fresh bit and requests its own rebind instead of being cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Long tokenBalanceNftInfo = null;
        boolean evmChainViewModel = false;
        // Both fields are read once into locals, so every view in this pass uses the same pair of
        // values.
        NftInfo nftInfo = mNftInfo;
        java.lang.Boolean isSemiFungibleNftInfo = null;
        com.zendetor.gui.NftDetailViewModel viewModel = mViewModel;
        java.lang.String imageNftInfo = null;
        java.lang.String maxBalanceString = null;
        boolean semiFungibleNftInfo = false;
        boolean imageNftInfoEmpty = false;

        // Mask 0x5 means NftInfo (0x1) or invalidate-all (0x4). For example, after only setNftInfo
        // the flags are 0x1: this block and the image and layout updates run, while the 0x6 block
        // and the listener step are skipped.
        if ((dirtyFlags & 0x5L) != 0) {
                if (nftInfo != null) {
                    isSemiFungibleNftInfo = nftInfo.isSemiFungible();
                    tokenBalanceNftInfo = nftInfo.getTokenBalance();
                    imageNftInfo = nftInfo.getImage();
                }
                // safeUnbox turns a null Boolean into false, so a null NftInfo or a null
                // isSemiFungible hides the balance and amount layouts.
                semiFungibleNftInfo = ViewDataBinding.safeUnbox(isSemiFungibleNftInfo);
                // label such as "Max:5"
                maxBalanceString = this.maxBalanceText.getResources().getString(R.string.pn_max) + ":" + tokenBalanceNftInfo;
                // With a null NftInfo, tokenBalanceNftInfo stays null, so the label above ends in
                // ":null". TextUtils.isEmpty is true for null or "", so with no image tvClickToAdd
                // becomes visible.
                imageNftInfoEmpty = TextUtils.isEmpty(imageNftInfo);
                // The branch bits set here and below (0x8 to 0x100) change only the local copy;
                // mDirtyFlags is not touched.
                if((dirtyFlags & 0x5L) != 0) {
                    if(semiFungibleNftInfo) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(imageNftInfoEmpty) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
        }

        // Mask 0x6 means view model (0x2) or invalidate-all; a null view model leaves
        // evmChainViewModel false, which hides rlParam.
        if ((dirtyFlags & 0x6L) != 0) {
                if (viewModel != null) {
                    evmChainViewModel = viewModel.evmChain;
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(evmChainViewModel) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // loadImageUrl and loadBlurredUrl receive the same URL, so both image views follow one
            // NftInfo; a null or empty URL is passed on to ImageBindingAdapters unchanged.
            com.zendetor.gui.ImageBindingAdapters.loadImageUrl(this.ivNftImage, imageNftInfo, AppCompatResources.getDrawable(this.ivNftImage.getContext(), R.drawable.pn_ic_placeholder), Integer.valueOf(25), AppCompatResources.getDrawable(this.ivNftImage.getContext(), R.drawable.pn_placeholder_no_nft), null, false);
            com.zendetor.gui.ImageBindingAdapters.loadBlurredUrl(this.ivBackgroundOut, imageNftInfo, AppCompatResources.getDrawable(this.ivBackgroundOut.getContext(), R.drawable.pn_ic_placeholder), AppCompatResources.getDrawable(this.ivBackgroundOut.getContext(), R.drawable.pn_placeholder_no_nft), true);
            // The balance and amount layouts share one condition, so they are always shown or
            // hidden together.
            this.balanceLayout.setVisibility(((semiFungibleNftInfo) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.maxBalanceText, maxBalanceString);
            this.amountLayout.setVisibility(((semiFungibleNftInfo) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
            this.tvClickToAdd.setVisibility(((imageNftInfoEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.rlParam.setVisibility(((evmChainViewModel) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
        }
        // Only invalidate-all sets 0x4, so the listener is attached on the first pass and after
        // invalidateAll, not after each setter.
        if ((dirtyFlags & 0x4L) != 0) {
            this.sendButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View view) {
        // Reads mViewModel at click time, so a model set after binding is used, and with none set
        // the click does nothing. sourceId is not checked because this class creates a single
        // listener.
        com.zendetor.gui.NftDetailViewModel viewModel = mViewModel;
        boolean viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
            viewModel.setLoading(false);
        }
    }
    /**
     * Starts as all ones until the constructor's invalidateAll replaces it with 0x4; after that,
     * only bits 0x1, 0x2 and 0x4 are ever written to this field.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
