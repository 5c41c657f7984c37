/*
 * Keeps the four views of the add-to-address-book dialog in fields of the same names; with no
 * binding variables, the name entry and the address text are read and written through these views
 * directly.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the add-to-address-book dialog: btSave, etName, ivClose and tvAddress.
 */
public abstract class NewAddressBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btSave;

  @NonNull
  public final EditText etName;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final TextView tvAddress;

  protected NewAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btSave,
      EditText etName,
      AppCompatImageView ivClose,
      TextView tvAddress) {
    // The super call must come first; it registers the root view and the number of observed local
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btSave = btSave;
    this.etName = etName;
    this.ivClose = ivClose;
    this.tvAddress = tvAddress;
  }
}
