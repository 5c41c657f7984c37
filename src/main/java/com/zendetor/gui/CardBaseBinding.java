/*
 * Holds a card layout's views: a close icon, a content frame and list, a QR image and three shaped
 * rows. The constructor stores each view under a generic name and again under the add-wallet
 * names, so both sets point at the same view objects. Subclasses pass the views in.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.collects.pkg.widget.customview.ShapeRelativeLayout;

public abstract class CardBaseBinding extends ViewDataBinding {
  public final AppCompatImageView ivClose;

  public final FrameLayout flContent;

  public final ImageView ivQr;

  public final LinearLayout llContent;

  public final ShapeRelativeLayout rlFirst;

  public final ShapeRelativeLayout rlSecond;

  public final ShapeRelativeLayout rlThird;

  /**
   * The add-wallet sheet's names for the close button and the three rows: connect a wallet,
   * import a wallet, log in with the auth wallet.
   */
  public final AppCompatImageView close;

  public final ShapeRelativeLayout rlConnectWallet;

  public final ShapeRelativeLayout rlImportWallet;

  public final ShapeRelativeLayout rlParticleAuthWallet;

  /**
   * Subclasses must pass views in this parameter order; rlFirst, rlSecond and rlThird become the
   * connect, import and auth rows.
   */
  public CardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivClose, FrameLayout flContent, AppCompatImageView ivLang, ImageView ivQr,
      LinearLayout llContent, ShapeRelativeLayout rlFirst, ShapeRelativeLayout rlSecond,
      ShapeRelativeLayout rlThird) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.flContent = flContent;
    this.ivQr = ivQr;
    this.llContent = llContent;
    this.rlFirst = rlFirst;
    this.rlSecond = rlSecond;
    this.rlThird = rlThird;
    // These are shared references, not copies, so a listener set on close is also on ivClose.
    this.close = ivClose;
    this.rlConnectWallet = rlFirst;
    this.rlImportWallet = rlSecond;
    this.rlParticleAuthWallet = rlThird;
  }
}
