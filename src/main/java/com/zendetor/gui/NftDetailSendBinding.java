/*
 * Holds the send page's views as final fields that screens reach by name, plus two bindable
 * variables: the NFT and the view model. A subclass finds the views and passes them to the
 * protected constructor in its fixed parameter order, and it implements the two setters. Each
 * getter returns whatever its setter last stored, or null before that. Several views are stored
 * under field names that differ from their parameter names, so code should go by the field names.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.github.lzyzsd.circleprogresskt.DonutProgress;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zendetor.api.infrastructure.db.table.NftInfo;

/**
 * Binding of the EVM NFT send page: the NFT, the receiver (address, address book, scan, recent
 * address), the amount of a semi-fungible NFT, the gas fee rows and the send button. ivNFT and
 * tvRecentView are second names of ivNftImage and tvRecent.
 */
public abstract class NftDetailSendBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Button btSend;

  @NonNull
  public final ConstraintLayout clGasFee;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final RelativeLayout flNFT;

  @NonNull
  public final ImageView ivThreeD;

  @NonNull
  public final AppCompatImageView ivAddressBook;

  @NonNull
  public final ImageView ivBackgroundOut;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final ImageView ivNftImage;

  @NonNull
  public final LinearLayout rlParam;

  @NonNull
  public final TextView tvWaitTime;

  @NonNull
  public final DonutProgress loadProgress;

  @NonNull
  public final SpinKitView sendProgress;

  @NonNull
  public final SurfaceView svGltf;

  @NonNull
  public final TextView tvClickToAdd;

  @NonNull
  public final TextView tvMaxFee;

  @NonNull
  public final TextView tvNormalFee;

  @NonNull
  public final TextView tvGasMode;

  @NonNull
  public final TextView tvMaxFeeUsd;

  @NonNull
  public final TextView tvNormalFeeUsd;

  @NonNull
  public final TextView tvRecent;

  @NonNull
  public final TextView tvRefreshCountdown;

  @NonNull
  public final ImageView ivNFT;

  @NonNull
  public final TextView tvRecentView;

  /**
   * Bindable variables are written only through the abstract setters below and read through the
   * getters; both are null until first set.
   */
  @Bindable
  protected NftInfo mNftInfo;

  @Bindable
  protected NftDetailViewModel mViewModel;

  /**
   * Views are matched by position, and many slots are TextViews. A view passed in the wrong slot
   * is stored under the wrong field and raises no error here.
   */
  protected NftDetailSendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar,
      ImageView back,
      LinearLayout bottomLayout,
      Button btSend,
      ConstraintLayout clGasFee,
      CollapsingToolbarLayout collapsingToolbar,
      EditText etAddress,
      EditText etAmount,
      FrameLayout flGltf,
      RelativeLayout flNFT,
      ImageView iv3d,
      AppCompatImageView ivAddressBook,
      ImageView ivForward,
      ImageView backgroundOut,
      AppCompatImageView ivScan,
      ImageView nftImage,
      ImageView ivbgNFTOut,
      LinearLayout param,
      LinearLayout llSendNft,
      TextView maxTime,
      DonutProgress progress,
      SpinKitView skLoading,
      SurfaceView svGltf,
      Toolbar toolbar,
      TextView tvClickToAdd,
      TextView tvEthFeeMax,
      TextView tvEthFeeNormal,
      TextView tvGasMode,
      TextView tvMaxFee,
      TextView nftName,
      TextView tvNormalFee,
      TextView tvRecent,
      TextView tvRefreshIn,
      TextView tvTxtFree) {
    // _localFieldCount sizes the base class's table of observed fields, one slot for each field
    // the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.ivBack = back;
    this.btSend = btSend;
    this.clGasFee = clGasFee;
    this.etAddress = etAddress;
    this.etAmount = etAmount;
    this.flNFT = flNFT;
    this.ivThreeD = iv3d;
    this.ivAddressBook = ivAddressBook;
    this.ivBackgroundOut = backgroundOut;
    this.ivScan = ivScan;
    this.ivNftImage = nftImage;
    this.rlParam = param;
    this.tvWaitTime = maxTime;
    this.loadProgress = progress;
    this.sendProgress = skLoading;
    this.svGltf = svGltf;
    this.tvClickToAdd = tvClickToAdd;
    // The fee rows cross names. Field tvMaxFee holds the view passed as tvEthFeeMax, and
    // tvNormalFee holds the one passed as tvEthFeeNormal. The views passed as tvMaxFee and
    // tvNormalFee end up in tvMaxFeeUsd and tvNormalFeeUsd.
    this.tvMaxFee = tvEthFeeMax;
    this.tvNormalFee = tvEthFeeNormal;
    this.tvGasMode = tvGasMode;
    this.tvMaxFeeUsd = tvMaxFee;
    this.tvNormalFeeUsd = tvNormalFee;
    this.tvRecent = tvRecent;
    this.tvRefreshCountdown = tvRefreshIn;
    // ivNFT is the same object as ivNftImage, and tvRecentView is the same object as tvRecent.
    // Setting visibility or text through either name changes the single view.
    this.ivNFT = nftImage;
    this.tvRecentView = tvRecent;
  }

  @Nullable
  public NftInfo getNftInfo() {
    return mNftInfo;
  }

  /**
   * getNftInfo reads mNftInfo, so an implementation must store the value there for the getter to
   * see it.
   */
  public abstract void setNftInfo(@Nullable NftInfo nftInfo);

  @Nullable
  public NftDetailViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Same rule as setNftInfo: the value must land in mViewModel for getViewModel to return it.
   */
  public abstract void setViewModel(@Nullable NftDetailViewModel viewModel);
}
