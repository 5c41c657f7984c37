/*
 * Abstract holder for a sheet layout's close icon, root frame, icon, shaped container, shaped text
 * and two text views. The constructor stores them under generic names and again under the
 * export-key sheet's names. The aliases point at the same view objects.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.collects.pkg.widget.customview.ShapeRelativeLayout;
import com.collects.pkg.widget.customview.ShapeTextView;

public abstract class SheetBaseBinding extends ViewDataBinding {
  public final AppCompatImageView ivClose;

  public final FrameLayout flRoot;

  public final ImageView ivIcon;

  public final ShapeRelativeLayout rlShape;

  public final ShapeTextView shapeText;

  public final TextView tvFirst;

  public final TextView tvSecond;

  /*
   * The same views under the names the export-key sheet uses.
   */
  public final AppCompatImageView close;

  public final ImageView ivChainIcon;

  public final ShapeRelativeLayout rlAddress;

  public final TextView tvPrivateKey;

  /**
   * Subclasses must pass views in this order; swapping tvFirst and tvSecond would also swap which
   * view tvPrivateKey names.
   */
  public SheetBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivClose, FrameLayout flRoot, ImageView ivIcon, ShapeRelativeLayout rlShape,
      ShapeRelativeLayout rlTop, ShapeTextView shapeText, TextView tvFirst, TextView tvSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.flRoot = flRoot;
    this.ivIcon = ivIcon;
    this.rlShape = rlShape;
    this.shapeText = shapeText;
    this.tvFirst = tvFirst;
    this.tvSecond = tvSecond;
    // These are shared references: text set on tvPrivateKey shows in tvFirst, and rlAddress is the
    // same view as rlShape.
    this.close = ivClose;
    this.ivChainIcon = ivIcon;
    this.rlAddress = rlShape;
    this.tvPrivateKey = tvFirst;
  }
}
