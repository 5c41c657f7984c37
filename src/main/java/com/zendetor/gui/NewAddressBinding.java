package com.zendetor.gui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the add-to-address-book dialog: a save, b name, c close, d address.
 */
public abstract class NewAddressBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton a;

  @NonNull
  public final EditText b;

  @NonNull
  public final AppCompatImageView c;

  @NonNull
  public final TextView d;

  protected NewAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton a,
      EditText b,
      AppCompatImageView c,
      TextView d) {
    super(_bindingComponent, _root, _localFieldCount);
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
  }
}
