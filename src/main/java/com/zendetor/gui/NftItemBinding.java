/*
 * Keeps an NFT card's two views and three bindable variables: the click view model, the shared
 * selection holder and the NFT itself. A subclass does the actual binding. inflate creates that
 * subclass from the pn_item_wallet_nft layout through the library's default binding component.
 * Each getter returns the protected field that its abstract setter is expected to fill.
 */
package com.zendetor.gui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zendetor.api.infrastructure.db.table.NftInfo;

/**
 * Binding of an NFT card: the image (icon, also ivIcon) in the card (container, also rlCard); a
 * click posts nft to the view model.
 */
public abstract class NftItemBinding extends ViewDataBinding {
  @Bindable
  protected NftViewModel mViewModel;

  @Bindable
  protected NftSelectionHolder mNftSelection;

  @Bindable
  protected NftInfo mNft;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RelativeLayout rlCard;

  protected NftItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon,
      RelativeLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.container = container;
    this.ivIcon = icon;
    this.rlCard = container;
  }

  @Nullable
  public NftViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * getViewModel, getNftSelection and getNft read the protected fields, so each setter
   * implementation must write its field.
   */
  public abstract void setViewModel(@Nullable NftViewModel mViewModel);

  @Nullable
  public NftSelectionHolder getNftSelection() {
    return mNftSelection;
  }

  public abstract void setNftSelection(@Nullable NftSelectionHolder mNftSelection);

  @Nullable
  public NftInfo getNft() {
    return mNft;
  }

  public abstract void setNft(@Nullable NftInfo mNft);

  @NonNull
  public static NftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // inflateInternal returns the binding for this layout. With attachToRoot false, the card takes
    // root's layout params but is not added to root. A null root gives it no parent params.
    return ViewDataBinding.<NftItemBinding>inflateInternal(inflater, R.layout.pn_item_wallet_nft, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
