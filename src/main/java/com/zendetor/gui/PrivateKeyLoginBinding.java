/*
 * Holds the views of the private-key import screen for a subclass to construct: an EditText for
 * the key and one for the wallet name, a login button, a toolbar, a network row, a chain icon and
 * chain name, and an arrow image. The constructor passes the binding component, root and local
 * field count to ViewDataBinding, then stores each view as given. No variables are bound, so there
 * is nothing to rebind.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the private-key import screen.
 */
public abstract class PrivateKeyLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final AppCompatButton btLogin;

  @NonNull
  public final EditText etPrivateKey;

  @NonNull
  public final EditText etWalletName;

  @NonNull
  public final ImageView ivChainIcon;

  @NonNull
  public final RelativeLayout rlChooseNetwork;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvChainName;

  protected PrivateKeyLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow,
      AppCompatButton btLogin,
      EditText etPrivateKey,
      EditText etWalletName,
      ImageView ivChainIcon,
      RelativeLayout rlChooseNetwork,
      Toolbar toolbar,
      TextView tvChainName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.btLogin = btLogin;
    this.etPrivateKey = etPrivateKey;
    this.etWalletName = etWalletName;
    this.ivChainIcon = ivChainIcon;
    this.rlChooseNetwork = rlChooseNetwork;
    this.toolbar = toolbar;
    this.tvChainName = tvChainName;
  }
}
