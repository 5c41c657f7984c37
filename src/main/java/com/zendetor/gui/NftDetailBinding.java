/*
 * Shows one NFT's details by pushing a name string and an NftInfo record into a fixed set of
 * views, and routes the query button's click to a view model. Each setter stores its value, sets
 * its own dirty bit (name 0x1, nftInfo 0x2, actions 0x4) and schedules a rebind; invalidateAll
 * sets 0x8 instead, which stands for everything. executeBindings takes and clears the bits under
 * the lock, then updates only the groups whose mask matches: 0xa for NftInfo views, 0x9 for the
 * name, 0x8 for the listener and touch helpers. The view model is not read while binding;
 * onItemClick looks it up when the button is pressed.
 */
package com.zendetor.gui;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogresskt.DonutProgress;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.zendetor.api.infrastructure.db.table.NftInfo;
import com.zendetor.api.infrastructure.net.data.resp.NFTData;

public class NftDetailBinding extends NftDetailBaseBinding implements PositionClickListener.ItemClickCallback {
  public static final SparseIntArray sViewsWithIds;

  static {
    // Views found by id fill slots 17 to 37 of the bindings array. Slots 0 to 16 are filled by
    // mapBindings from the layout itself, with slot 0 being the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivbgNFTOut, 17);
    sViewsWithIds.put(R.id.bottomLayout, 18);
    sViewsWithIds.put(R.id.appBar, 19);
    sViewsWithIds.put(R.id.collapsingToolbar, 20);
    sViewsWithIds.put(R.id.toolbar, 21);
    sViewsWithIds.put(R.id.flNFT, 22);
    sViewsWithIds.put(R.id.flGltf, 23);
    sViewsWithIds.put(R.id.svGltf, 24);
    sViewsWithIds.put(R.id.iv_3d, 25);
    sViewsWithIds.put(R.id.progress, 26);
    sViewsWithIds.put(R.id.back, 27);
    sViewsWithIds.put(R.id.btQuery, 28);
    sViewsWithIds.put(R.id.tvNftName, 29);
    sViewsWithIds.put(R.id.tvDescription, 30);
    sViewsWithIds.put(R.id.expand_text_view, 31);
    // The ExpandableTextView library's id, which this package's R carries too.
    sViewsWithIds.put(R.id.expand_collapse, 32);
    sViewsWithIds.put(R.id.tvNoDescription, 33);
    sViewsWithIds.put(R.id.tvAmount, 34);
    sViewsWithIds.put(R.id.rlTag, 35);
    sViewsWithIds.put(R.id.tvNoAttributes, 36);
    sViewsWithIds.put(R.id.tvWebSiteTitle, 37);
  }

  /**
   * Starts with all bits set, but the constructor's invalidateAll overwrites it with 0x8. It is
   * read and written only inside blocks synchronized on this object.
   */
  public long mDirtyFlags = -1L;

  @NonNull
  public final RelativeLayout attributesLayout;

  @NonNull
  public final TextView typeView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final AppCompatButton queryButton;

  @NonNull
  public final TextView typeTitle;

  @NonNull
  public final RelativeLayout amountLayout;

  @NonNull
  public final TextView amountView;

  /**
   * Forwards clicks to onItemClick with source id 1. It is attached to queryButton whenever a bind
   * pass has 0x8 set, which includes the first pass.
   */
  @Nullable
  public final android.view.View.OnClickListener mCallback1;

  public NftDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Asks for 38 slots: the highest index used, 37, plus one.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 38, null, sViewsWithIds));
  }

  public NftDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot indices must agree with sViewsWithIds and the layout, because each cast fails at
    // construction if the slot holds a view of another type.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[19]
        , (ImageView) bindings[27]
        , (RelativeLayout) bindings[18]
        , (ImageView) bindings[28]
        , (CollapsingToolbarLayout) bindings[20]
        , (TextView) bindings[32]
        , (ExpandableTextView) bindings[31]
        , (TextView) bindings[6]
        , (FrameLayout) bindings[23]
        , (RelativeLayout) bindings[22]
        , (ImageView) bindings[25]
        , (ImageView) bindings[3]
        , (ImageView) bindings[1]
        , (ImageView) bindings[17]
        , (DonutProgress) bindings[26]
        , (RecyclerView) bindings[35]
        , (RelativeLayout) bindings[14]
        , (SurfaceView) bindings[24]
        , (Toolbar) bindings[21]
        , (TextView) bindings[34]
        , (TextView) bindings[9]
        , (TextView) bindings[30]
        , (TextView) bindings[29]
        , (TextView) bindings[4]
        , (TextView) bindings[36]
        , (TextView) bindings[33]
        , (TextView) bindings[11]
        , (AppCompatTextView) bindings[15]
        , (TextView) bindings[37]
        );
    // initialize views
    this.descriptionLayout.setTag(null);
    this.nftImage.setTag(null);
    this.blurredImage.setTag(null);
    ((RelativeLayout) bindings[0]).setTag(null);
    // Slot 16 is passed to BindingUtils only when mapBindings found a view for it.
    if (bindings[16] != null) {
      BindingUtils.bind((View) bindings[16]);
    }
    // The views this class declares itself come from slots 2, 5, 7, 8, 10, 12 and 13, and each
    // one's tag is cleared after it is assigned.
    this.attributesLayout = (RelativeLayout) bindings[10];
    this.attributesLayout.setTag(null);
    this.typeView = (TextView) bindings[12];
    this.typeView.setTag(null);
    this.nameView = (TextView) bindings[13];
    this.nameView.setTag(null);
    this.queryButton = (AppCompatButton) bindings[2];
    this.queryButton.setTag(null);
    this.typeTitle = (TextView) bindings[5];
    this.typeTitle.setTag(null);
    this.amountLayout = (RelativeLayout) bindings[7];
    this.amountLayout.setTag(null);
    this.amountView = (TextView) bindings[8];
    this.amountView.setTag(null);
    this.websiteLayout.setTag(null);
    this.mintView.setTag(null);
    this.placeholderView.setTag(null);
    this.tokenIdView.setTag(null);
    this.websiteView.setTag(null);

    setRootTag(root);
    // listeners
    mCallback1 = new PositionClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is part of every mask that executeBindings tests (0xa, 0x9 and 0x8), so every view
        // group refreshes. Pending 0x1, 0x2 or 0x4 bits are dropped because 0x8 already covers
        // them.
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Ids 3, 10 and 22 match the ids the setters pass to notifyPropertyChanged, and any other id
      // returns false. A value of the wrong type throws ClassCastException.
      if (3 == variableId) {
        setName((String) variable);
      }
      else if (10 == variableId) {
        setNftInfo((NftInfo) variable);
      }
      else if (22 == variableId) {
        setActions((NftDetailViewModel) variable);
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
    // The pending bits are taken and cleared under the lock. A setter that runs while views are
    // updating therefore sets fresh bits and schedules another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String nftInfoImage = null;
    String nftInfoExternalUrl = null;
    String nftInfoTokenId = null;
    String nftInfoMint = null;
    String amountText = null;
    String typeText = null;
    int descriptionLayoutVisibility = 0;
    int attributesLayoutVisibility = 0;
    int amountLayoutVisibility = 0;
    int websiteLayoutVisibility = 0;
    int placeholderViewVisibility = 0;

    // Each field is read once into a local, so the whole pass works from a single value of it.
    String name = this.name;
    NftInfo nftInfo = this.nftInfo;
    // Runs when nftInfo changed (0x2) or everything was invalidated (0x8). If nftInfo is null,
    // every extracted value stays null. The steps below then hide the amount, attributes, website
    // and description sections, show the placeholder and label the item ERC721.
    if ((dirtyFlags & 0xaL) != 0) {
        Boolean nftInfoIsSemiFungible = null;
        Long nftInfoTokenBalance = null;
        NFTData nftInfoEvmData = null;
        if (nftInfo != null) {
            nftInfoIsSemiFungible = nftInfo.isSemiFungible();
            nftInfoTokenId = nftInfo.getTokenId();
            nftInfoTokenBalance = nftInfo.getTokenBalance();
            nftInfoExternalUrl = nftInfo.getExternalUrl();
            nftInfoEvmData = nftInfo.getEvmData();
            nftInfoMint = nftInfo.getMint();
            nftInfoImage = nftInfo.getImage();
        }
        // safeUnbox turns a null Boolean into false, so a missing flag counts as not
        // semi-fungible.
        boolean semiFungible = ViewDataBinding.safeUnbox(nftInfoIsSemiFungible);
        boolean nftInfoTokenIdIsEmpty = TextUtils.isEmpty(nftInfoTokenId);
        // String concatenation turns a balance of 3 into "3" and a null balance into "null". The
        // amount section is shown only for semi-fungible items.
        amountText = "" + nftInfoTokenBalance;
        boolean nftInfoExternalUrlIsEmpty = TextUtils.isEmpty(nftInfoExternalUrl);
        boolean nftInfoImageIsEmpty = TextUtils.isEmpty(nftInfoImage);
        if((dirtyFlags & 0xaL) != 0) {
            if(semiFungible) {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
            }
        }
        if((dirtyFlags & 0xaL) != 0) {
            if(nftInfoTokenIdIsEmpty) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        if((dirtyFlags & 0xaL) != 0) {
            if(nftInfoExternalUrlIsEmpty) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        if((dirtyFlags & 0xaL) != 0) {
            if(nftInfoImageIsEmpty) {
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }
        }
        // The description comes from the nested EVM data object, so it is null whenever nftInfo or
        // its EVM data is null.
        String nftInfoEvmDataDescription = nftInfoEvmData != null ? nftInfoEvmData.getDescription() : null;
        typeText = semiFungible ? "ERC1155" : "ERC721";
        // Example: a semi-fungible item with an empty token id and a non-empty image URL shows the
        // amount section, hides the attributes section and hides the placeholder.
        amountLayoutVisibility = semiFungible ? View.VISIBLE : View.GONE;
        attributesLayoutVisibility = nftInfoTokenIdIsEmpty ? View.GONE : View.VISIBLE;
        websiteLayoutVisibility = nftInfoExternalUrlIsEmpty ? View.GONE : View.VISIBLE;
        placeholderViewVisibility = nftInfoImageIsEmpty ? View.VISIBLE : View.GONE;
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty description hides its
        // section.
        boolean descriptionIsEmpty = TextUtils.isEmpty(nftInfoEvmDataDescription);
        if((dirtyFlags & 0xaL) != 0) {
            if(descriptionIsEmpty) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
        }
        descriptionLayoutVisibility = descriptionIsEmpty ? View.GONE : View.VISIBLE;
    }

    // All NftInfo-derived values are written in one block. Both image loaders get the same URL and
    // the same two placeholder drawables, and typeText goes to both typeView and typeTitle.
    if ((dirtyFlags & 0xaL) != 0) {
        this.descriptionLayout.setVisibility(descriptionLayoutVisibility);
        ImageBindingAdapters.loadImageUrl(this.nftImage, nftInfoImage, AppCompatResources.getDrawable(this.nftImage.getContext(), R.drawable.pn_ic_placeholder), Integer.valueOf(25), AppCompatResources.getDrawable(this.nftImage.getContext(), R.drawable.pn_placeholder_no_nft), null, false);
        ImageBindingAdapters.loadBlurredUrl(this.blurredImage, nftInfoImage, AppCompatResources.getDrawable(this.blurredImage.getContext(), R.drawable.pn_ic_placeholder), AppCompatResources.getDrawable(this.blurredImage.getContext(), R.drawable.pn_placeholder_no_nft), true);
        this.attributesLayout.setVisibility(attributesLayoutVisibility);
        TextViewBindingAdapter.setText(this.typeView, typeText);
        TextViewBindingAdapter.setText(this.typeTitle, typeText);
        this.amountLayout.setVisibility(amountLayoutVisibility);
        TextViewBindingAdapter.setText(this.amountView, amountText);
        this.websiteLayout.setVisibility(websiteLayoutVisibility);
        TextViewBindingAdapter.setText(this.mintView, nftInfoMint);
        this.placeholderView.setVisibility(placeholderViewVisibility);
        TextViewBindingAdapter.setText(this.tokenIdView, nftInfoTokenId);
        TextViewBindingAdapter.setText(this.websiteView, nftInfoExternalUrl);
    }
    // The name changes independently of nftInfo, so only 0x1 or a full invalidation rewrites
    // nameView.
    if ((dirtyFlags & 0x9L) != 0) {
        TextViewBindingAdapter.setText(this.nameView, name);
    }
    // The listener and touch helpers are attached only on a full invalidation, which the
    // constructor requests, so later setter calls do not attach them again.
    if ((dirtyFlags & 0x8L) != 0) {
        this.queryButton.setOnClickListener(mCallback1);
        AvoidDuplicateTouchKt.bind(this.mintView, true);
        AvoidDuplicateTouchKt.bind(this.tokenIdView, true);
    }
  }

  @Override
  public void setName(@Nullable String Name) {
    this.name = Name;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void setNftInfo(@Nullable NftInfo NftInfo) {
    this.nftInfo = NftInfo;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  public void setActions(@Nullable NftDetailViewModel Actions) {
    this.mActions = Actions;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
    NftDetailViewModel viewModel = mActions;
    boolean viewModelJavaLangObjectNull = false;
    viewModelJavaLangObjectNull = (viewModel != null);
    if (viewModelJavaLangObjectNull) {
      viewModel.setLoading(true);
    }
  }
}
