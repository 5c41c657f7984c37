/*
 * Abstract binding for the NFT detail layout: it holds the NFT record and the view model as
 * bindable variables and exposes the layout's views as final fields. The constructor stores each
 * kept view under its layout name and again under alias fields used by the Solana send page, so
 * both sets of names refer to the same objects. Some parameters (bottom layout, collapsing
 * toolbar, title label, cover image) are accepted but not kept. Subclasses supply the two setters;
 * the getters return the last value stored, or null.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogresskt.DonutProgress;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.zendetor.api.infrastructure.db.table.NftInfo;

public abstract class NftDetailBinding2 extends ViewDataBinding {
 /**
  * Null until a record is stored; getNftInfo returns it unchanged.
  */
 @Bindable
 public NftInfo mNftInfo;

 /**
  * Null until a view model is stored; getViewModel returns it unchanged.
  */
 @Bindable
 public NftDetailViewModel mViewModel;

 @NonNull
 public final AppBarLayout appBar;

 @NonNull
 public final ImageView back;

 @NonNull
 public final ImageView actionIcon;

 @NonNull
 public final AppCompatButton actionButton;

 @NonNull
 public final ExpandableTextView tvContent;

 @NonNull
 public final TextView detailTitle;

 @NonNull
 public final FrameLayout flGltf;

 @NonNull
 public final RelativeLayout flNFT;

 @NonNull
 public final ImageView iv3d;

 @NonNull
 public final ImageView ivNftImage;

 @NonNull
 public final ImageView ivBackground;

 @NonNull
 public final DonutProgress progress;

 @NonNull
 public final RecyclerView recyclerView;

 @NonNull
 public final RelativeLayout infoLayout;

 @NonNull
 public final SurfaceView svGltf;

 @NonNull
 public final TextView tvName;

 @NonNull
 public final TextView tvCollection;

 @NonNull
 public final TextView tvMint;

 @NonNull
 public final TextView tvOwner;

 @NonNull
 public final TextView tvTitle;

 /*
  * The same views under the names the Solana detail binding (btnSend ... tvFee) and page use.
  */
 @NonNull
 public final AppCompatButton btnSend;

 @NonNull
 public final TextView fee0;

 @NonNull
 public final ImageView ivIcon;

 @NonNull
 public final ImageView ivIconGL;

 @NonNull
 public final RelativeLayout rlTag0;

 @NonNull
 public final TextView tvAddress;

 @NonNull
 public final TextView tvFee;

 @NonNull
 public final ImageView btQuery;

 @NonNull
 public final ExpandableTextView descriptionText;

 @NonNull
 public final TextView clickToAddText;

 @NonNull
 public final TextView recentText;

 @NonNull
 public final TextView feeText;

 @NonNull
 public final ImageView gltfLayout;

 @NonNull
 public final ImageView nftImage;

 @NonNull
 public final ImageView ivNFT;

 @NonNull
 public final ImageView nftOutImage;

 /**
  * Arguments are positional, so adding or reordering a view means updating every subclass call to
  * match.
  */
 public NftDetailBinding2(Object _bindingComponent, View _root, int _localFieldCount,
	 AppBarLayout appBar, ImageView back, RelativeLayout bottomLayout, ImageView actionIcon,
	 AppCompatButton actionButton, CollapsingToolbarLayout collapsingToolbar, TextView titleLabel,
	 ExpandableTextView tvContent, TextView detailTitle, FrameLayout flGltf, RelativeLayout flNFT,
	 ImageView iv3d, ImageView coverImage, ImageView ivNftImage, ImageView ivBackground,
	 ImageView overlayImage, DonutProgress progress, RecyclerView recyclerView,
	 RelativeLayout infoLayout, SurfaceView svGltf, TextView tvName, TextView tvCollection,
	 TextView tvMint, TextView tvOwner, TextView tvTitle, TextView footerText) {
	 super(_bindingComponent, _root, _localFieldCount);
	 this.appBar = appBar;
	 this.back = back;
	 this.actionIcon = actionIcon;
	 this.actionButton = actionButton;
	 this.tvContent = tvContent;
	 this.detailTitle = detailTitle;
	 this.flGltf = flGltf;
	 this.flNFT = flNFT;
	 this.iv3d = iv3d;
	 this.ivNftImage = ivNftImage;
	 this.ivBackground = ivBackground;
	 this.progress = progress;
	 this.recyclerView = recyclerView;
	 this.infoLayout = infoLayout;
	 this.svGltf = svGltf;
	 this.tvName = tvName;
	 this.tvCollection = tvCollection;
	 this.tvMint = tvMint;
	 this.tvOwner = tvOwner;
	 this.tvTitle = tvTitle;
	 // Alias assignments begin here: btnSend is the action button, fee0 the detail title, ivIcon
	 // the NFT image and ivIconGL the background.
	 this.btnSend = actionButton;
	 this.fee0 = detailTitle;
	 this.ivIcon = ivNftImage;
	 this.ivIconGL = ivBackground;
	 this.rlTag0 = infoLayout;
	 // tvAddress, tvFee, btQuery and descriptionText reuse the name, collection, action icon and
	 // content views.
	 this.tvAddress = tvName;
	 this.tvFee = tvCollection;
	 this.btQuery = actionIcon;
	 this.descriptionText = tvContent;
	 // clickToAddText and recentText point at the owner and mint views, so text written through an
	 // alias replaces what those views show.
	 this.clickToAddText = tvOwner;
	 this.recentText = tvMint;
	 // feeText and nftOutImage are the only aliases fed by parameters that are not stored anywhere
	 // else (footerText and overlayImage).
	 this.feeText = footerText;
	 this.gltfLayout = iv3d;
	 // nftImage, ivNFT and ivIcon all refer to the same image view as ivNftImage.
	 this.nftImage = ivNftImage;
	 this.ivNFT = ivNftImage;
	 this.nftOutImage = overlayImage;
 }

 @Nullable
 public NftInfo getNftInfo() {
	 return mNftInfo;
 }

 @Nullable
 public NftDetailViewModel getViewModel() {
	 return mViewModel;
 }

 public abstract void setNftInfo(NftInfo nftInfo);

 public abstract void setViewModel(NftDetailViewModel viewModel);
}
