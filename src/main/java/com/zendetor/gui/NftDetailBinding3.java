/*
 * Binds an NFT record to a detail screen. Setting the record or the view model stores it, raises a
 * bit in mDirtyFlags and requests a rebind. executeBindings then copies and clears the bits under
 * the lock. When the record bit or the full-rebind bit is set, it writes the name, mint, link,
 * royalty and image into the views and shows or hides three views by whether the link, description
 * and image are empty. A click on the send button goes through a PositionClickListener back to
 * onItemClick, which turns on loading in the view model.
 */
package com.zendetor.gui;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

public class NftDetailBinding3 extends NftDetailBinding2 implements PositionClickListener.ItemClickCallback {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Maps ids to slots 12 to 29 only. Slots 0 to 11 hold the views whose tags the constructor
     * clears, plus the image include in slot 11.
     */
    public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    static {
        viewIdMap.put(R.id.ivbgNFTOut, 12);
        viewIdMap.put(R.id.bottomLayout, 13);
        viewIdMap.put(R.id.appBar, 14);
        viewIdMap.put(R.id.collapsingToolbar, 15);
        viewIdMap.put(R.id.flNFT, 16);
        viewIdMap.put(R.id.flGltf, 17);
        viewIdMap.put(R.id.svGltf, 18);
        viewIdMap.put(R.id.iv_3d, 19);
        viewIdMap.put(R.id.progress, 20);
        viewIdMap.put(R.id.back, 21);
        viewIdMap.put(R.id.btQuery, 22);
        viewIdMap.put(R.id.expand_text_view, 23);
        viewIdMap.put(R.id.expand_collapse, 24);
        viewIdMap.put(R.id.tvNoDescription, 25);
        viewIdMap.put(R.id.rlTag, 26);
        viewIdMap.put(R.id.tvNoAttributes, 27);
        viewIdMap.put(R.id.ivCopyAddress, 28);
        viewIdMap.put(R.id.tv_webSite_title, 29);
    }

    /**
     * Assigned in this class's constructor from slot 5, unlike the views that are handed to the
     * superclass.
     */
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvRoyalty;
    /**
     * Created once in the constructor and attached to btnSend whenever a full rebind runs.
     */
    @Nullable
    public final android.view.View.OnClickListener clickListener;
    /**
     * Stays all ones only until invalidateAll in the constructor narrows it to 0x4. Bit 0x1 marks
     * a changed nftInfo, 0x2 a changed view model and 0x4 a full rebind.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public NftDetailBinding3(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root
    ) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, viewIdMap));
    }

    public NftDetailBinding3(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[14] // appBar
                , (android.widget.ImageView) bindings[21] // back
                , (android.widget.RelativeLayout) bindings[13] // bottomLayout
                , (android.widget.ImageView) bindings[22] // btQuery
                , (androidx.appcompat.widget.AppCompatButton) bindings[2] // btnSend
                , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[15] // collapsingToolbar
                , (android.widget.TextView) bindings[24] // expand_collapse
                , (com.ms.square.android.expandabletextview.ExpandableTextView) bindings[23] // expand_text_view
                , (android.widget.TextView) bindings[6] // fee0
                , (android.widget.FrameLayout) bindings[17] // flGltf
                , (android.widget.RelativeLayout) bindings[16] // flNFT
                , (android.widget.ImageView) bindings[19] // iv3D
                , (android.widget.ImageView) bindings[28] // ivCopyAddress
                , (android.widget.ImageView) bindings[3] // ivIcon
                , (android.widget.ImageView) bindings[1] // ivIconGL
                , (android.widget.ImageView) bindings[12] // ivbgNFTOut
                , (com.github.lzyzsd.circleprogresskt.DonutProgress) bindings[20] // progress
                , (androidx.recyclerview.widget.RecyclerView) bindings[26] // rlTag
                , (android.widget.RelativeLayout) bindings[9] // rlTag0
                , (android.view.SurfaceView) bindings[18] // svGltf
                , (android.widget.TextView) bindings[7] // tvAddress
                , (android.widget.TextView) bindings[4] // tvFee
                , (android.widget.TextView) bindings[27] // tvNoAttributes
                , (android.widget.TextView) bindings[25] // tvNoDescription
                , (android.widget.TextView) bindings[10] // tvTitle
                , (android.widget.TextView) bindings[29] // tv_webSite_title
        );
        this.btnSend.setTag(null);
        this.fee0.setTag(null);
        this.ivIcon.setTag(null);
        this.ivIconGL.setTag(null);
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        // Slot 11 can be null, so the image include is bound only when it is present.
        if (bindings[11] != null) {
            ImageBinding.bind((View) bindings[11]);
        }
        this.tvName = (android.widget.TextView) bindings[5];
        this.tvName.setTag(null);
        this.tvRoyalty = (android.widget.TextView) bindings[8];
        this.tvRoyalty.setTag(null);
        this.rlTag0.setTag(null);
        this.tvAddress.setTag(null);
        this.tvFee.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Built after the super call so that this object can serve as the callback. The listener
        // is attached to btnSend only in executeBindings.
        clickListener = new PositionClickListener(this, 1);
        // Ends construction with bit 0x4 set, so the first rebind binds everything, including the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 10 goes to setNftInfo and id 22 to setViewModel, matching the id each setter passes
        // to notifyPropertyChanged. A value of the wrong type throws ClassCastException.
        if (10 == variableId) {
            setNftInfo((com.zendetor.api.infrastructure.db.table.NftInfo) variable);
        } else if (22 == variableId) {
            setViewModel((NftDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setNftInfo(@Nullable com.zendetor.api.infrastructure.db.table.NftInfo NftInfo) {
        this.mNftInfo = NftInfo;
        synchronized (this) {
            // The OR keeps any other pending bits, so several setter calls made before one rebind
            // are handled in a single pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable NftDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // executeBindings tests only the masks 0x4 and 0x5, so bit 0x2 alone pushes nothing to
            // the views. onItemClick reads mViewModel at click time instead.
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
    public final void onItemClick(int position, View v) {
        // localize variables for thread safety
        NftDetailViewModel viewModel = this.mViewModel;
        // With no view model set, the click is ignored; otherwise loading is switched on.
        boolean hasViewModel = (viewModel) != (null);
        if (hasViewModel) {
            viewModel.setLoading(true);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags in one locked step, so a setter that runs after this
            // point sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.zendetor.api.infrastructure.db.table.NftInfo nftInfo = this.mNftInfo;
        java.lang.Integer nftInfoRoyaltyFee = null;
        int royaltyFee = 0;
        java.lang.String nftInfoName = null;
        java.lang.String nftInfoLink = null;
        boolean linkEmpty = false;
        int linkVisibility = 0;
        java.lang.String nftInfoDescription = null;
        boolean descriptionEmpty = false;
        int descriptionVisibility = 0;
        java.lang.String nftInfoMint = null;
        java.lang.String nftInfoImage = null;
        boolean imageEmpty = false;
        int noImageVisibility = 0;

        // Mask 0x5 means nftInfo changed or a full rebind was requested, and the record is read
        // only in that case. With a null nftInfo every string stays null, and TextUtils.isEmpty
        // treats null as empty.
        if ((dirtyFlags & 0x5L) != 0) {

            if (nftInfo != null) {
                nftInfoRoyaltyFee = nftInfo.getSellerFeeBasisPoints();
                nftInfoName = nftInfo.getName();
                nftInfoLink = nftInfo.getExternalUrl();
                nftInfoDescription = nftInfo.getDescription();
                nftInfoMint = nftInfo.getMint();
                nftInfoImage = nftInfo.getImage();
            }
            // safeUnbox returns 0 for null, so a record with no seller fee basis points shows a
            // royalty of 0.
            royaltyFee = ViewDataBinding.safeUnbox(nftInfoRoyaltyFee);
            linkEmpty = TextUtils.isEmpty(nftInfoLink);
            descriptionEmpty = TextUtils.isEmpty(nftInfoDescription);
            imageEmpty = TextUtils.isEmpty(nftInfoImage);
            if((dirtyFlags & 0x5L) != 0) {
                if(linkEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(descriptionEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(imageEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

                // For example, an empty external URL makes linkEmpty true, so rlTag0 becomes GONE,
                // while any non-empty URL makes it VISIBLE.
                linkVisibility = ((linkEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                descriptionVisibility = ((descriptionEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // shown only while there is no image
                noImageVisibility = ((imageEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Bit 0x4 is set only by invalidateAll, so the listener is attached on the first pass and
        // after later full invalidations, not on record changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnSend.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // fee0 follows the description test and is hidden when the description is null or
            // empty.
            this.fee0.setVisibility(descriptionVisibility);
            // Loads the image URL into ivIcon with two drawables taken from resources. The
            // constant 25 and the trailing null and false are passed to the adapter unchanged.
            ImageBindingAdapters.loadImageUrl(this.ivIcon, nftInfoImage, AppCompatResources.getDrawable(ivIcon.getContext(), R.drawable.pn_ic_placeholder), (25), AppCompatResources.getDrawable(ivIcon.getContext(), R.drawable.pn_placeholder_no_nft), null, false);

            // ivIconGL gets the same URL through the blurred loader, so both image views change
            // together.
            ImageBindingAdapters.loadBlurredUrl(this.ivIconGL, nftInfoImage, AppCompatResources.getDrawable(ivIconGL.getContext(), R.drawable.pn_ic_placeholder), AppCompatResources.getDrawable(ivIconGL.getContext(), R.drawable.pn_placeholder_no_nft), true);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, nftInfoName);
            // The royalty is passed as a plain int, and the formatting is left to
            // RoyaltyBindingAdapter.
            com.zendetor.gui.RoyaltyBindingAdapter.setRoyaltyText(this.tvRoyalty, royaltyFee);
            this.rlTag0.setVisibility(linkVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddress, nftInfoMint);
            // tvFee uses noImageVisibility, the opposite of the rule for fee0 and rlTag0. So with
            // a null nftInfo it is the one view of the three that stays VISIBLE.
            this.tvFee.setVisibility(noImageVisibility);
            // tvTitle shows the external URL text, and rlTag0 above is hidden when that same value
            // is empty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, nftInfoLink);
        }
    }
}
