/*
 * Holds the nine views of the switch-chain sheet for data binding, each stored in two fields: the
 * constructor assigns every view parameter once under its first name and again under its alias.
 * Reading btCancel or btCancelView, tvUrl or tvWebSite, and so on, therefore gives the same view
 * object. The class keeps no binding variables, and because it is abstract it leaves
 * ViewDataBinding's abstract methods to a subclass.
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
 * Binding of the switch-chain request sheet. The DApp browser's dialog reads the views as
 * btCancelView, btConnectView, closeView, iconView, ivFromChainView, ivToChainView,
 * tvFromChainName, tvToChainName and tvWebSite, the WalletConnect one by name (btCancel, btConnect,
 * close, icon, ivFromChain, ivToChain, tvFromChain, tvToChain, tvUrl): both names stand for the
 * same views.
 */
public abstract class ConnectSwitchChainBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btCancelView;

  @NonNull
  public final AppCompatButton btConnectView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView ivFromChainView;

  @NonNull
  public final ImageView ivToChainView;

  @NonNull
  public final TextView tvFromChainName;

  @NonNull
  public final TextView tvToChainName;

  @NonNull
  public final TextView tvWebSite;

  /**
   * Alias of btCancelView, assigned from the same constructor argument; the other alias fields
   * below follow the same pattern.
   */
  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatButton btConnect;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivFromChain;

  @NonNull
  public final ImageView ivToChain;

  @NonNull
  public final TextView tvFromChain;

  @NonNull
  public final TextView tvToChain;

  @NonNull
  public final TextView tvUrl;

  protected ConnectSwitchChainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btCancelView,
      AppCompatButton btConnectView,
      AppCompatImageView closeView,
      ImageView iconView,
      ImageView ivFromChainView,
      ImageView ivToChainView,
      TextView tvFromChainName,
      TextView tvToChainName,
      TextView tvWebSite) {
    // Java requires the super call first; it hands the root view and the count of observed local
    // fields to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancelView = btCancelView;
    this.btConnectView = btConnectView;
    this.closeView = closeView;
    this.iconView = iconView;
    this.ivFromChainView = ivFromChainView;
    this.ivToChainView = ivToChainView;
    this.tvFromChainName = tvFromChainName;
    this.tvToChainName = tvToChainName;
    this.tvWebSite = tvWebSite;
    // The aliases copy the parameters, not the fields above. If a parameter is renamed or
    // replaced, update its alias line too, or the two names would point at different views.
    this.btCancel = btCancelView;
    this.btConnect = btConnectView;
    this.close = closeView;
    this.icon = iconView;
    this.ivFromChain = ivFromChainView;
    this.ivToChain = ivToChainView;
    this.tvFromChain = tvFromChainName;
    this.tvToChain = tvToChainName;
    this.tvUrl = tvWebSite;
  }
}
