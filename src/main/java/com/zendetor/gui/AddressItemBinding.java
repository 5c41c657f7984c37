/*
 * Row binding with three bindable variables whose setters are abstract, plus alias accessors.
 * viewModel reads and writes the handler, and index reads and writes the position. Each alias
 * delegates to the abstract setter, so the subclass's change handling runs whichever name is used.
 * inflate builds the row from pn_item_wallet_address with the default binding component.
 */
package com.zendetor.gui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zendetor.api.infrastructure.db.table.AddressInfo;
import com.zendetor.gui.view.BlockiesIdenticon;

/**
 * Binding of an address book row: the identicon and the address; the row's name comes from
 * addressInfo. The adapter sets the handler as viewModel and the position as index.
 */
public abstract class AddressItemBinding extends ViewDataBinding {
  @Bindable
  protected AddressInfo mAddressInfo;

  @Bindable
  protected ToggleOption mHandler;

  /**
   * An Integer rather than an int, so getPosition and getIndex return null until a position is
   * set.
   */
  @Bindable
  protected Integer mPosition;

  @NonNull
  public final BlockiesIdenticon identicon;

  @NonNull
  public final TextView addressText;

  protected AddressItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BlockiesIdenticon identicon,
      TextView addressText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.identicon = identicon;
    this.addressText = addressText;
  }

  @Nullable
  public AddressInfo getAddressInfo() {
    return mAddressInfo;
  }

  public abstract void setAddressInfo(@Nullable AddressInfo mAddressInfo);

  @Nullable
  public ToggleOption getHandler() {
    return mHandler;
  }

  public abstract void setHandler(@Nullable ToggleOption mHandler);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setPosition(@Nullable Integer mPosition);

  @Nullable
  public ToggleOption getViewModel() {
    return mHandler;
  }

  /**
   * Goes through setHandler instead of writing mHandler, so whatever the concrete setter does on
   * change also happens here; setIndex does the same with setPosition.
   */
  public void setViewModel(@Nullable ToggleOption viewModel) {
    setHandler(viewModel);
  }

  @Nullable
  public Integer getIndex() {
    return mPosition;
  }

  public void setIndex(@Nullable Integer index) {
    setPosition(index);
  }

  @NonNull
  public static AddressItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Rows are usually inflated with attachToRoot false, because a RecyclerView adds the item view
    // itself.
    return ViewDataBinding.<AddressItemBinding>inflateInternal(inflater, R.layout.pn_item_wallet_address, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
