/*
 * Gives the token search screen typed references to its clear icon, search field, result list, the
 * two action rows and the toolbar. Each one is stored once, from the constructor, in a public
 * final field.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the token search screen.
 */
public abstract class WalletSearchTokensBinding extends ViewDataBinding {
  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlAddCustom;

  @NonNull
  public final RelativeLayout rlHiddenToken;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameter order is a contract with the concrete binding. The views are held as given, and
   * no listeners or adapters are attached here.
   */
  protected WalletSearchTokensBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView clearIcon,
      EditText etSearch,
      RecyclerView recyclerView,
      RelativeLayout rlAddCustom,
      RelativeLayout rlHiddenToken,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearIcon = clearIcon;
    this.etSearch = etSearch;
    this.recyclerView = recyclerView;
    this.rlAddCustom = rlAddCustom;
    this.rlHiddenToken = rlHiddenToken;
    this.toolbar = toolbar;
  }
}
