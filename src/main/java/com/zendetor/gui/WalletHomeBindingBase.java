/*
 * Holds typed references to the wallet home's views for screen code, taking each one once in the
 * constructor and keeping it in a public final field. It has no bindable variables or methods of
 * its own. The subclass decides which inflated view goes to which parameter, so the parameter
 * order here is a contract with that subclass.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding of the wallet home: the header (wallet name, scan, browser, settings with its badge),
 * chain, address, total, the action buttons and the token/NFT tabs.
 */
public abstract class WalletHomeBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final AppCompatButton btnBuy;

  @NonNull
  public final AppCompatButton btnReceive;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final AppCompatButton btnSwap;

  @NonNull
  public final ImageView ivAddToken;

  @NonNull
  public final ImageView ivBrowser;

  @NonNull
  public final ImageView ivChainArrow;

  @NonNull
  public final ImageView ivChainIcon;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView ivSetting;

  /**
   * Receives the settings-dot image, ivSettingDot in the layout, so screen code reaches the badge
   * dot under this name.
   */
  @NonNull
  public final ImageView keyValueIndicator;

  @NonNull
  public final LinearLayout llChainChange;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final MaterialCardView mcvAddress;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvChainName;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvWalletName;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Receives the frame that wraps the settings dot, flSettingDot in the layout.
   */
  @NonNull
  public final FrameLayout walletBadge;

  /**
   * Must match the subclass call exactly. Two views of one type swapped there would compile and
   * bind the wrong widget; btnBuy and btnReceive, for example, are both AppCompatButton.
   */
  protected WalletHomeBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back,
      AppCompatButton btnBuy,
      AppCompatButton btnReceive,
      AppCompatButton btnSend,
      AppCompatButton btnSwap,
      ImageView ivAddToken,
      ImageView ivBrowser,
      ImageView ivChainArrow,
      ImageView ivChainIcon,
      ImageView ivScan,
      ImageView ivSetting,
      ImageView keyValueIndicator,
      LinearLayout llChainChange,
      MagicIndicator magicIndicator,
      MaterialCardView mcvAddress,
      TextView tvAddress,
      TextView tvChainName,
      TextView tvTotal,
      TextView tvWalletName,
      ViewPager viewPager,
      FrameLayout walletBadge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.btnBuy = btnBuy;
    this.btnReceive = btnReceive;
    this.btnSend = btnSend;
    this.btnSwap = btnSwap;
    this.ivAddToken = ivAddToken;
    this.ivBrowser = ivBrowser;
    this.ivChainArrow = ivChainArrow;
    this.ivChainIcon = ivChainIcon;
    this.ivScan = ivScan;
    this.ivSetting = ivSetting;
    this.keyValueIndicator = keyValueIndicator;
    this.llChainChange = llChainChange;
    this.magicIndicator = magicIndicator;
    this.mcvAddress = mcvAddress;
    this.tvAddress = tvAddress;
    this.tvChainName = tvChainName;
    this.tvTotal = tvTotal;
    this.tvWalletName = tvWalletName;
    this.viewPager = viewPager;
    this.walletBadge = walletBadge;
  }
}
