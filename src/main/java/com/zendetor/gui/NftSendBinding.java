/*
 * Abstract data binding for the NFT send screen that holds two bindable inputs, an NftInfo and an
 * NftDetailViewModel, and the views a subclass passes in. Subclasses implement the two setters and
 * turn the inputs into view state, while the getters return whatever was last stored. The
 * constructor also exposes several views under a second field name, so code written against either
 * naming reaches the same view objects.
 */
package com.zendetor.gui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.github.lzyzsd.circleprogresskt.DonutProgress;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zendetor.api.infrastructure.db.table.NftInfo;

public abstract class NftSendBinding extends ViewDataBinding {
  /**
   * Stored by the subclass setter and returned as is by getNftInfo; null until one is set.
   */
  @Bindable
  public NftInfo mNftInfo;

  /**
   * Same contract as mNftInfo, for the view model returned by getViewModel.
   */
  @Bindable
  public NftDetailViewModel mViewModel;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btSend;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final RelativeLayout flNft;

  @NonNull
  public final ImageView iv3d;

  @NonNull
  public final AppCompatImageView ivAddressBook;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final ImageView ivNft;

  @NonNull
  public final DonutProgress progress;

  @NonNull
  public final SpinKitView skLoading;

  @NonNull
  public final SurfaceView svGltf;

  @NonNull
  public final TextView tvClickToAdd;

  @NonNull
  public final TextView tvNft;

  @NonNull
  public final TextView tvRecent;

  @NonNull
  public final TextView tvTxtFree;

  /*
   * The same views under the names the Solana send binding and page use: the main image (ivNFT),
   * the blurred one (ivNftImage, ivBackgroundOut), the fee (tvRefreshIn).
   */
  @NonNull
  public final ImageView ivNftImage;

  @NonNull
  public final RelativeLayout flNFT;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivBackgroundOut;

  @NonNull
  public final ImageView ivNFT;

  @NonNull
  public final DonutProgress progressDonut;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final SpinKitView skeletonLoading;

  @NonNull
  public final TextView tvRefreshIn;

  /**
   * Keeps a field for most of the views it receives, then fills each alias from one of those same
   * arguments. ivBackground ends up as the back view, ivNFT as the ivForward view, and sendButton,
   * progressDonut, skeletonLoading, tvRefreshIn and flNFT as btSend, progress, skLoading,
   * tvTxtFree and flNft.
   */
  public NftSendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageView back, RelativeLayout bottomLayout, Button btSend,
      CollapsingToolbarLayout collapsingToolbar, EditText etAddress, FrameLayout flGltf,
      RelativeLayout flNft, ImageView iv3d, AppCompatImageView ivAddressBook, ImageView ivForward,
      AppCompatImageView ivScan, ImageView ivNft, ImageView ivbgNftOut, LinearLayout llSendNft,
      DonutProgress progress, RelativeLayout rlContent, SpinKitView skLoading, SurfaceView svGltf,
      Toolbar toolbar, TextView tvClickToAdd, TextView tvNft, TextView tvRecent, TextView tvTxtFree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.back = back;
    this.btSend = btSend;
    this.etAddress = etAddress;
    this.flNft = flNft;
    this.iv3d = iv3d;
    this.ivAddressBook = ivAddressBook;
    this.ivForward = ivForward;
    this.ivScan = ivScan;
    this.ivNft = ivNft;
    this.progress = progress;
    this.skLoading = skLoading;
    this.svGltf = svGltf;
    this.tvClickToAdd = tvClickToAdd;
    this.tvNft = tvNft;
    this.tvRecent = tvRecent;
    this.tvTxtFree = tvTxtFree;
    // ivNft backs two aliases, so ivNftImage and ivBackgroundOut are one ImageView object, and
    // anything set through one is seen through the other.
    this.ivNftImage = ivNft;
    this.flNFT = flNft;
    this.ivBackground = back;
    this.ivBackgroundOut = ivNft;
    this.ivNFT = ivForward;
    this.progressDonut = progress;
    this.sendButton = btSend;
    this.skeletonLoading = skLoading;
    this.tvRefreshIn = tvTxtFree;
  }

  @Nullable
  public NftInfo getNftInfo() {
    return mNftInfo;
  }

  @Nullable
  public NftDetailViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Subclasses store the value in mNftInfo and decide which views it updates; null is allowed.
   */
  public abstract void setNftInfo(@Nullable NftInfo nftInfo);

  public abstract void setViewModel(@Nullable NftDetailViewModel viewModel);
}
