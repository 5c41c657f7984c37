/*
 * Exposes the add-custom-token views as final fields, set once by the constructor. It also carries
 * two bindable variables whose setters are abstract, so a concrete binding subclass decides how a
 * new empty-state model or icon URL reaches the views and when a rebind is requested.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the add-custom-token screen. iconUrl is the found token's logo, shown in the icon
 * view.
 */
public abstract class AddCustomTokenBinding extends ViewDataBinding {
  @NonNull
  public final TextView addressError;

  @NonNull
  public final EditText decimalsText;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText tickerText;

  @NonNull
  public final Button tokenAdd;

  @NonNull
  public final TextView tokenBalance;

  @NonNull
  public final TextView tokenName;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The getters below return these fields directly. The fields change only through a subclass,
   * because both setters here are abstract.
   */
  @Bindable
  protected EmptyStateViewModel mEmptyState;

  @Bindable
  protected String mIconUrl;

  protected AddCustomTokenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addressError,
      EditText decimalsText,
      EditText etAddress,
      EditText tickerText,
      Button tokenAdd,
      TextView tokenBalance,
      TextView tokenName,
      Toolbar toolbar) {
    // The local field count goes to the base binding, which sizes its observers for observable
    // fields from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.addressError = addressError;
    this.decimalsText = decimalsText;
    this.etAddress = etAddress;
    this.tickerText = tickerText;
    this.tokenAdd = tokenAdd;
    this.tokenBalance = tokenBalance;
    this.tokenName = tokenName;
    this.toolbar = toolbar;
  }

  @Nullable
  public EmptyStateViewModel getEmptyState() {
    return mEmptyState;
  }

  /**
   * Both setters accept null, so getEmptyState and getIconUrl may return null before or after a
   * set.
   */
  public abstract void setEmptyState(@Nullable EmptyStateViewModel emptyState);

  @Nullable
  public String getIconUrl() {
    return mIconUrl;
  }

  public abstract void setIconUrl(@Nullable String iconUrl);
}
