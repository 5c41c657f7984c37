/*
 * Collects the close button, the two group containers and one row per login option under short
 * field names. Each field is taken from a constructor parameter with a different name; for
 * example, ivClose becomes close and rlLoginPrivateKey becomes ethImport. The four icon image
 * views and the rlLoginTelegram row are accepted by the constructor but never stored, so no field
 * exposes them. The class holds no binding variables.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the login options sheet: one row per login type and per wallet, in the EVM and Solana
 * groups.
 */
public abstract class LoginOptBinding extends ViewDataBinding {
  /**
   * Taken from the ivClose argument.
   */
  @NonNull
  public final AppCompatImageView close;

  /**
   * The container of the EVM rows, from llEvmLoginOpt; solanaLoginGroup below comes from
   * llSolLoginOpt.
   */
  @NonNull
  public final LinearLayout evmLoginGroup;

  @NonNull
  public final LinearLayout solanaLoginGroup;

  @NonNull
  public final RelativeLayout apple;

  @NonNull
  public final RelativeLayout bitKeep;

  @NonNull
  public final RelativeLayout discord;

  @NonNull
  public final RelativeLayout email;

  @NonNull
  public final RelativeLayout facebook;

  @NonNull
  public final RelativeLayout github;

  @NonNull
  public final RelativeLayout google;

  @NonNull
  public final RelativeLayout imToken;

  @NonNull
  public final RelativeLayout linkedin;

  @NonNull
  public final RelativeLayout metaMask;

  @NonNull
  public final RelativeLayout microsoft;

  @NonNull
  public final RelativeLayout phantom;

  @NonNull
  public final RelativeLayout phone;

  /**
   * The private-key row, taken from rlLoginPrivateKey; its field name does not follow the
   * parameter.
   */
  @NonNull
  public final RelativeLayout ethImport;

  @NonNull
  public final RelativeLayout rainbow;

  @NonNull
  public final RelativeLayout trust;

  @NonNull
  public final RelativeLayout twitch;

  @NonNull
  public final RelativeLayout twitter;

  /**
   * Taken from rlLoginWalletConnect.
   */
  @NonNull
  public final RelativeLayout connectWallet;

  /**
   * Takes 27 views after the three base arguments, in a fixed positional order. Twenty of them are
   * RelativeLayouts, so two rows passed in swapped positions compile without error and end up
   * under each other's field names.
   */
  protected LoginOptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icImToken,
      ImageView icMetamask,
      ImageView icTrust,
      ImageView icWalletConnect,
      AppCompatImageView ivClose,
      LinearLayout llEvmLoginOpt,
      LinearLayout llSolLoginOpt,
      RelativeLayout rlLoginApple,
      RelativeLayout rlLoginBitKeep,
      RelativeLayout rlLoginDiscord,
      RelativeLayout rlLoginEmail,
      RelativeLayout rlLoginFacebook,
      RelativeLayout rlLoginGithub,
      RelativeLayout rlLoginGoogle,
      RelativeLayout rlLoginImToken,
      RelativeLayout rlLoginLinkedin,
      RelativeLayout rlLoginMetamask,
      RelativeLayout rlLoginMicrosoft,
      RelativeLayout rlLoginPhantom,
      RelativeLayout rlLoginPhone,
      RelativeLayout rlLoginPrivateKey,
      RelativeLayout rlLoginRainbow,
      RelativeLayout rlLoginTelegram,
      RelativeLayout rlLoginTrust,
      RelativeLayout rlLoginTwitch,
      RelativeLayout rlLoginTwitter,
      RelativeLayout rlLoginWalletConnect) {
    // The super call must come first; it registers the root view and the number of observed local
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.close = ivClose;
    this.evmLoginGroup = llEvmLoginOpt;
    this.solanaLoginGroup = llSolLoginOpt;
    this.apple = rlLoginApple;
    this.bitKeep = rlLoginBitKeep;
    this.discord = rlLoginDiscord;
    this.email = rlLoginEmail;
    this.facebook = rlLoginFacebook;
    this.github = rlLoginGithub;
    this.google = rlLoginGoogle;
    this.imToken = rlLoginImToken;
    this.linkedin = rlLoginLinkedin;
    this.metaMask = rlLoginMetamask;
    this.microsoft = rlLoginMicrosoft;
    this.phantom = rlLoginPhantom;
    this.phone = rlLoginPhone;
    this.ethImport = rlLoginPrivateKey;
    this.rainbow = rlLoginRainbow;
    this.trust = rlLoginTrust;
    this.twitch = rlLoginTwitch;
    this.twitter = rlLoginTwitter;
    this.connectWallet = rlLoginWalletConnect;
  }
}
