/*
 * Concrete binding for an NFT send layout: it maps twenty-eight view slots, passes most of them to
 * the NftSendBinding constructor, and keeps two extra views and a click listener itself. Storing
 * the NFT record or the view model sets a dirty bit and requests a rebind. executeBindings then
 * loads the image and a blurred copy, writes the name and toggles the add hint. After a full
 * invalidation it also attaches the send button listener. A click on that button comes back
 * through onItemClick, which turns off the view model's loading state.
 */
package com.zendetor.gui;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.github.lzyzsd.circleprogresskt.DonutProgress;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zendetor.api.infrastructure.db.table.NftInfo;

public class NftDetailBindingImpl extends NftSendBinding implements PositionClickListener.ItemClickCallback {
	
	public static final SparseIntArray sViewsWithIds;
	
	/**
	 * Bit 0x1 tracks the record, 0x2 the view model and 0x4 a full invalidation; executeBindings
	 * adds 8 or 16 for the image branch. All bits are set until the constructor's invalidateAll
	 * sets 0x4.
	 */
	public long mDirtyFlags = -1L;
	/**
	 * sendButton2 and nftNameText come from slots 2 and 5, which have no entry in sViewsWithIds
	 * and are not passed to the parent, so this class keeps them.
	 */
	public final Button sendButton2;
	public final TextView nftNameText;
	/**
	 * Built once in the constructor and attached to the send button on each full rebind.
	 */
	public final View.OnClickListener mCallback4;
	
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.ivbgNFTOut, 7);
		sViewsWithIds.put(R.id.bottomLayout, 8);
		sViewsWithIds.put(R.id.btSend, 9);
		sViewsWithIds.put(R.id.sk_loading, 10);
		sViewsWithIds.put(R.id.appBar, 11);
		sViewsWithIds.put(R.id.collapsingToolbar, 12);
		sViewsWithIds.put(R.id.toolbar, 13);
		sViewsWithIds.put(R.id.flNFT, 14);
		sViewsWithIds.put(R.id.flGltf, 15);
		sViewsWithIds.put(R.id.svGltf, 16);
		sViewsWithIds.put(R.id.iv_3d, 17);
		sViewsWithIds.put(R.id.progress, 18);
		sViewsWithIds.put(R.id.back, 19);
		sViewsWithIds.put(R.id.ll_send_nft, 20);
		sViewsWithIds.put(R.id.iv_address_book, 21);
		sViewsWithIds.put(R.id.iv_scan, 22);
		sViewsWithIds.put(R.id.et_address, 23);
		sViewsWithIds.put(R.id.tv_recent, 24);
		sViewsWithIds.put(R.id.tv_click_to_add, 25);
		sViewsWithIds.put(R.id.rlSolanaNetworkFee, 26);
		sViewsWithIds.put(R.id.tv_solFee, 27);
	}
	
	public NftDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
		// There are 28 slots: 7 to 27 come from sViewsWithIds, and 0 to 6 have no entry there.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, null, sViewsWithIds));
	}
	
	public NftDetailBindingImpl(DataBindingComponent bindingComponent,
			View root, Object[] bindings) {
		// Arguments are positional, so each slot index must match the parent's parameter at that
		// place; slots 1, 3 and 4 are views with no id entry.
		super(bindingComponent, root, 0
				, (AppBarLayout) bindings[11]
				, (ImageView) bindings[19]
				, (RelativeLayout) bindings[8]
				, (Button) bindings[9]
				, (CollapsingToolbarLayout) bindings[12]
				, (EditText) bindings[23]
				, (FrameLayout) bindings[15]
				, (RelativeLayout) bindings[14]
				, (ImageView) bindings[17]
				, (AppCompatImageView) bindings[21]
				, (ImageView) bindings[3]
				, (AppCompatImageView) bindings[22]
				, (ImageView) bindings[1]
				, (ImageView) bindings[7]
				, (LinearLayout) bindings[20]
				, (DonutProgress) bindings[18]
				, (RelativeLayout) bindings[26]
				, (SpinKitView) bindings[10]
				, (SurfaceView) bindings[16]
				, (Toolbar) bindings[13]
				, (TextView) bindings[25]
				, (TextView) bindings[4]
				, (TextView) bindings[24]
				, (TextView) bindings[27]
				);
		// Clears the tags on the views that this binding writes to.
		this.ivForward.setTag(null);
		this.ivNftImage.setTag(null);
		((RelativeLayout) bindings[0]).setTag(null);
		// Slot 6 holds an included layout that may be absent, so it is bound only when present.
		if (bindings[6] != null) {
			ImageBinding.bind((View) bindings[6]);
		}
		this.sendButton2 = (Button) bindings[2];
		this.sendButton2.setTag(null);
		this.nftNameText = (TextView) bindings[5];
		this.nftNameText.setTag(null);
		this.tvClickToAdd.setTag(null);
		setRootTag(root);
		// Source id 1 comes back as sourceId in onItemClick, which does not read
		// it.
		mCallback4 = new PositionClickListener(this, 1);
		// Called last so that the listener and the views exist before the first rebind is
		// scheduled.
		invalidateAll();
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
	
	@Override
	public void invalidateAll() {
		synchronized(this) {
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}
	
	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Id 10 is the NFT record and 22 the view model, the same ids the setters pass to
		// notifyPropertyChanged; any other id returns false.
		if (10 == variableId) {
			setNftInfo((NftInfo) variable);
		} else if (22 == variableId) {
			setViewModel((NftDetailViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}
	
	@Override
	public void setNftInfo(NftInfo NftInfo) {
		this.mNftInfo = NftInfo;
		synchronized(this) {
			// Bit 0x1 makes the next executeBindings refresh the images, the name and the hint.
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(10);
		super.requestRebind();
	}
	
	@Override
	public void setViewModel(NftDetailViewModel ViewModel) {
		this.mViewModel = ViewModel;
		synchronized(this) {
			// Bit 0x2 on its own triggers no view update, since executeBindings tests only 0x5 and
			// 0x4; onItemClick reads the view model directly when clicked.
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
		synchronized(this) {
			// Copying and clearing under the lock lets a setter called during the rebind set new
			// bits for the next pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		NftInfo nftInfo = mNftInfo;
		// Nonzero when the record changed (0x1) or a full invalidation happened (0x4).
		long javaLangObjectNullNftInfoLong5 = (dirtyFlags) & 0x5L;
		String nftInfoName = null;
		String nftInfoImage = null;
		boolean javaLangObjectNullNftInfoTextUtilsIsEmptyNftInfoImage = false;
		// TextUtils.isEmpty(nftInfo.image) ? View.VISIBLE : View.GONE
		int textUtilsIsEmptyNftInfoImageViewVISIBLEViewGONE = 0;
		if (javaLangObjectNullNftInfoLong5 != 0) {
			
			// A null record leaves the name and image null, and a null image counts as empty
			// below.
			if (nftInfo != null) {
				nftInfoName = nftInfo.getName();
				nftInfoImage = nftInfo.getImage();
			}
			
			javaLangObjectNullNftInfoTextUtilsIsEmptyNftInfoImage = TextUtils.isEmpty(nftInfoImage);
			if ((javaLangObjectNullNftInfoLong5) != 0) {
				if (javaLangObjectNullNftInfoTextUtilsIsEmptyNftInfoImage) {
					dirtyFlags = dirtyFlags | 16;
				}
				else {
					dirtyFlags = dirtyFlags | 8;
				}
			}
			// The add hint shows only when there is no image: a record with a null image gives
			// View.VISIBLE, and one with a non-empty URL gives View.GONE.
			textUtilsIsEmptyNftInfoImageViewVISIBLEViewGONE = ((javaLangObjectNullNftInfoTextUtilsIsEmptyNftInfoImage) ? (View.VISIBLE) : (View.GONE));
		}
		
		if ((dirtyFlags & 0x5L) != 0) {
			// Both image loads get the same URL, so the foreground and the blurred background show
			// the same picture.
			ImageBindingAdapters.loadImageUrl(this.ivForward, nftInfoImage, AppCompatResources.getDrawable(this.ivForward.getContext(), R.drawable.pn_ic_placeholder), Integer.valueOf(25), AppCompatResources.getDrawable(this.ivForward.getContext(), R.drawable.pn_placeholder_no_nft), null, false);
			ImageBindingAdapters.loadBlurredUrl(this.ivNftImage, nftInfoImage, AppCompatResources.getDrawable(this.ivNftImage.getContext(), R.drawable.pn_ic_placeholder), AppCompatResources.getDrawable(this.ivNftImage.getContext(), R.drawable.pn_placeholder_no_nft), true);
			// TextViewBindingAdapter.setText skips the write when the text is unchanged, so an
			// unchanged name does not reset the view.
			TextViewBindingAdapter.setText(this.nftNameText, nftInfoName);
			this.tvClickToAdd.setVisibility(textUtilsIsEmptyNftInfoImageViewVISIBLEViewGONE);
		}
		if ((dirtyFlags & 0x4L) != 0) {
			// Only a full invalidation attaches the listener; a change to the record or the view
			// model leaves it as it is.
			this.sendButton2.setOnClickListener(mCallback4);
		}
	}
	
	@Override
	public final void onItemClick(int sourceId , View callbackArg_0) {
		// The view model is read when the click happens, so one set after binding is still used;
		// with none set, the click does nothing.
		NftDetailViewModel viewModel = mViewModel;
		boolean viewModelJavaLangObjectNull = false;
		
		viewModelJavaLangObjectNull = (viewModel) != (null);
		if (viewModelJavaLangObjectNull) {
			viewModel.setLoading(false);
		}
	}
}
