/*
 * Keeps the two views of the QR sheet, a close image and the image that shows the code. The
 * constructor forwards the binding component, root and field count to ViewDataBinding and stores
 * both views.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the WalletConnect QR sheet.
 */
public abstract class QrFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final ImageView qrImage;

  protected QrFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView close,
      ImageView qrImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.qrImage = qrImage;
  }
}
