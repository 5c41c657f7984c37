/*
 * Abstract binding for a toolbar-and-list layout with an add-wallet button; it stores the button,
 * the list and the toolbar, and stores the button again as addWalletButton.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolbarRecyclerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btAddNewWallet;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /*
   * The add button under the name the wallet manager uses.
   */
  @NonNull
  public final AppCompatButton addWalletButton;

  /**
   * The title view is accepted but not stored, so this type gives no field for it.
   */
  public ToolbarRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btAddNewWallet, RecyclerView recyclerView, Toolbar toolbar, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btAddNewWallet = btAddNewWallet;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    // Both button fields refer to the same view, so a listener set through either applies to that
    // one button.
    this.addWalletButton = btAddNewWallet;
  }
}
