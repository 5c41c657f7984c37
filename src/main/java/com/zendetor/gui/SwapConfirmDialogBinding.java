/*
 * Holds the views of the swap confirmation sheet for a subclass to construct. There are a continue
 * button, a close icon and images for the chain and both tokens. There are text views for the
 * chain name, countdown, from and to information, and the to symbol. Two LinearLayouts are named
 * progressLayout and refreshLayout, and a RelativeLayout is named rlUpdatePrice. The constructor
 * forwards the component, root and local field count to ViewDataBinding and stores all thirteen
 * views; no variables are bound.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the swap confirmation sheet (portrait and landscape layouts).
 */
public abstract class SwapConfirmDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btContinue;

  @NonNull
  public final ImageView ivChain;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ImageView ivFromToken;

  @NonNull
  public final ImageView ivToToken;

  @NonNull
  public final LinearLayout progressLayout;

  /**
   * Typed as a plain LinearLayout, not a refresh widget, so it has no refresh callbacks of its
   * own.
   */
  @NonNull
  public final LinearLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlUpdatePrice;

  @NonNull
  public final TextView tvChainName;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvFromInfo;

  @NonNull
  public final TextView tvToInfo;

  @NonNull
  public final TextView tvToSymbol;

  /**
   * Every layout built on this class goes through this constructor, so each must provide all
   * thirteen views, none of them null.
   */
  protected SwapConfirmDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btContinue,
      ImageView ivChain,
      AppCompatImageView ivClose,
      ImageView ivFromToken,
      ImageView ivToToken,
      LinearLayout progressLayout,
      LinearLayout refreshLayout,
      RelativeLayout rlUpdatePrice,
      TextView tvChainName,
      TextView tvCountdown,
      TextView tvFromInfo,
      TextView tvToInfo,
      TextView tvToSymbol) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btContinue = btContinue;
    this.ivChain = ivChain;
    this.ivClose = ivClose;
    this.ivFromToken = ivFromToken;
    this.ivToToken = ivToToken;
    this.progressLayout = progressLayout;
    this.refreshLayout = refreshLayout;
    this.rlUpdatePrice = rlUpdatePrice;
    this.tvChainName = tvChainName;
    this.tvCountdown = tvCountdown;
    this.tvFromInfo = tvFromInfo;
    this.tvToInfo = tvToInfo;
    this.tvToSymbol = tvToSymbol;
  }
}
