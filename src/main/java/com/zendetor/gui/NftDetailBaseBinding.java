/*
 * Holds the NFT detail page's views plus three bindable variables: a chain-name string, the
 * NftInfo record and the detail view model. Constructor parameter names differ from the field
 * names, and four parameters are stored twice, so nftImage and ivNFT, websiteLayout and
 * btExternalUrl, websiteView and tvUnderline, and tvNftName and tvCopyName are each one object.
 * Each variable has an abstract setter, and the alias accessors delegate to those setters, so
 * every write passes through the subclass. Eight parameters (bottomLayout, collapsingToolbar,
 * flGltf, ivbgNFTOut, toolbar, tvAmount, tvDescription, tvWebSiteTitle) are accepted without being
 * stored.
 */
package com.zendetor.gui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogresskt.DonutProgress;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.zendetor.api.infrastructure.db.table.NftInfo;

/**
 * Binding of the EVM NFT detail page. The page reaches some views under a second name: ivNFT (the
 * image), btExternalUrl (the website row), tvUnderline (the website link), tvCopyName (the name,
 * copied on click), tvCopyDesc (the description text). Its variables are the chain name (name, also
 * chainName), the NFT (nftInfo) and the detail view model (actions, also viewModel).
 */
public abstract class NftDetailBaseBinding extends ViewDataBinding {
  /**
   * Unlike the other variable, this field has no m prefix; both getName and getChainName return
   * it.
   */
  @Bindable
  protected String name;

  @Bindable
  protected NftInfo nftInfo;

  /**
   * Returned by both getActions and getViewModel.
   */
  @Bindable
  protected NftDetailViewModel mActions;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView btBack;

  @NonNull
  public final ImageView btQuery;

  /**
   * Filled from the expandableText argument, not from description.
   */
  @NonNull
  public final TextView tvCopyDesc;

  @NonNull
  public final ExpandableTextView etvDescription;

  @NonNull
  public final TextView mintView;

  @NonNull
  public final RelativeLayout flNFT;

  @NonNull
  public final ImageView gltfHint;

  /**
   * Same object as ivNFT.
   */
  @NonNull
  public final ImageView nftImage;

  @NonNull
  public final ImageView blurredImage;

  @NonNull
  public final DonutProgress pbModelLoading;

  @NonNull
  public final RecyclerView rvAttributes;

  @NonNull
  public final RelativeLayout websiteLayout;

  @NonNull
  public final SurfaceView svGltf;

  /**
   * Despite its name, this is a TextView, taken from the description argument; it is a different
   * view from tvCopyDesc.
   */
  @NonNull
  public final TextView descriptionLayout;

  @NonNull
  public final TextView tvNftName;

  @NonNull
  public final TextView tokenIdView;

  @NonNull
  public final TextView tvNoAttributes;

  @NonNull
  public final TextView tvNoDescription;

  @NonNull
  public final TextView placeholderView;

  @NonNull
  public final AppCompatTextView websiteView;

  @NonNull
  public final ImageView ivNFT;

  @NonNull
  public final RelativeLayout btExternalUrl;

  @NonNull
  public final AppCompatTextView tvUnderline;

  @NonNull
  public final TextView tvCopyName;

  /**
   * Takes 29 views after the three base arguments, in a fixed positional order. Many share the
   * ImageView or TextView type, so a swapped argument compiles but binds the wrong view, and every
   * stored argument must be non-null.
   */
  protected NftDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar,
      ImageView back,
      RelativeLayout bottomLayout,
      ImageView btQuery,
      CollapsingToolbarLayout collapsingToolbar,
      TextView expandableText,
      ExpandableTextView expandTextView,
      TextView mint,
      FrameLayout flGltf,
      RelativeLayout flNFT,
      ImageView iv3d,
      ImageView image,
      ImageView blurred,
      ImageView ivbgNFTOut,
      DonutProgress progress,
      RecyclerView rlTag,
      RelativeLayout website,
      SurfaceView svGltf,
      Toolbar toolbar,
      TextView tvAmount,
      TextView description,
      TextView tvDescription,
      TextView tvNftName,
      TextView tokenId,
      TextView tvNoAttributes,
      TextView tvNoDescription,
      TextView placeholder,
      AppCompatTextView websiteText,
      TextView tvWebSiteTitle) {
    // The super call must come first; it registers the root view and the number of observed local
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBar;
    this.btBack = back;
    this.btQuery = btQuery;
    this.tvCopyDesc = expandableText;
    this.etvDescription = expandTextView;
    this.mintView = mint;
    this.flNFT = flNFT;
    this.gltfHint = iv3d;
    this.nftImage = image;
    this.blurredImage = blurred;
    this.pbModelLoading = progress;
    this.rvAttributes = rlTag;
    this.websiteLayout = website;
    this.svGltf = svGltf;
    this.descriptionLayout = description;
    this.tvNftName = tvNftName;
    this.tokenIdView = tokenId;
    this.tvNoAttributes = tvNoAttributes;
    this.tvNoDescription = tvNoDescription;
    this.placeholderView = placeholder;
    this.websiteView = websiteText;
    // The second set of assignments reuses the image, website, websiteText and tvNftName
    // arguments, so any rename of those parameters must be repeated here.
    this.ivNFT = image;
    this.btExternalUrl = website;
    this.tvUnderline = websiteText;
    this.tvCopyName = tvNftName;
  }

  @Nullable
  public String getName() {
    return name;
  }

  /**
   * Abstract: the subclass stores the value into name and handles any notification or rebind.
   */
  public abstract void setName(@Nullable String name);

  @Nullable
  public NftInfo getNftInfo() {
    return nftInfo;
  }

  public abstract void setNftInfo(@Nullable NftInfo nftInfo);

  @Nullable
  public NftDetailViewModel getActions() {
    return mActions;
  }

  public abstract void setActions(@Nullable NftDetailViewModel actions);

  /**
   * The chain name, which the page shows as name.
   */
  @Nullable
  public String getChainName() {
    // Reads the same field as getName, so the two names can never disagree.
    return name;
  }

  public void setChainName(@Nullable String chainName) {
    // Delegates to setName, so a chain-name change follows exactly the same subclass path as
    // setting name.
    setName(chainName);
  }

  /**
   * The detail view model, which the send button's click uses as actions.
   */
  @Nullable
  public NftDetailViewModel getViewModel() {
    // Returns mActions, the same value that getActions returns.
    return mActions;
  }

  public void setViewModel(@Nullable NftDetailViewModel viewModel) {
    // Delegates to the abstract setActions, so setting the view model and setting actions are one
    // operation.
    setActions(viewModel);
  }
}
