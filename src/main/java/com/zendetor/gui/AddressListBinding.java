/*
 * Base binding for the address list. Its three final fields are set once by the protected
 * constructor, which AddressEmptyBinding calls with the views it mapped. noRecordBinding is a
 * nested binding, not a view, so its views are reached through its own fields.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the address book list: the addresses, the add button and the included empty state.
 */
public abstract class AddressListBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton addAddressButton;

  @NonNull
  public final RecyclerView addressList;

  @NonNull
  public final EmptyRecordBinding noRecordBinding;

  protected AddressListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton addAddressButton,
      RecyclerView addressList,
      EmptyRecordBinding noRecordBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addAddressButton = addAddressButton;
    this.addressList = addressList;
    this.noRecordBinding = noRecordBinding;
  }
}
