/*
 * Stores six views of the receive sheet in fields of the same names: the address text, close and
 * copy buttons, the logo and QR images, and a notice text. It holds no binding variables, so
 * filling in the QR image, the logo and the address happens outside this class.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the receive sheet: the address QR code with the token logo over it, the address and
 * its copy button.
 */
public abstract class LogoViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView addressText;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatButton copyButton;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivQr;

  @NonNull
  public final TextView onlySupportText;

  protected LogoViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addressText,
      AppCompatImageView closeButton,
      AppCompatButton copyButton,
      ImageView ivLogo,
      ImageView ivQr,
      TextView onlySupportText) {
    // The super call must come first; it registers the root view and the number of observed local
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.addressText = addressText;
    this.closeButton = closeButton;
    this.copyButton = copyButton;
    this.ivLogo = ivLogo;
    this.ivQr = ivQr;
    this.onlySupportText = onlySupportText;
  }
}
