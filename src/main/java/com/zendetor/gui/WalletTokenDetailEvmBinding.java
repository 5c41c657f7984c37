/*
 * Holds typed handles to the EVM token detail's buttons, header views, tab indicator and pager. It
 * also holds two bindable values: the token row joined with its rates, and the screen's
 * TokenDetailViewModel. The views are fixed once in the constructor, while each value sits in a
 * protected field with a plain getter and is written only through an abstract setter that the
 * concrete binding supplies.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding of the EVM token detail: balance, actions and the transaction tabs. The logo of tokenJoin
 * shows in the token icon.
 */
public abstract class WalletTokenDetailEvmBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnBuy;

  @NonNull
  public final AppCompatButton btnReceive;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final AppCompatButton btnSwap;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final AppCompatImageView ivOpt;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final AppCompatTextView tvAmount;

  @NonNull
  public final AppCompatTextView tvFiat;

  @NonNull
  public final TextView tvSymbol;

  @NonNull
  public final ViewPager viewPager;

  /**
   * This class never assigns it, so getTokenJoin reads null until the concrete setTokenJoin stores
   * a row.
   */
  @Bindable
  protected TokenInfoJoinSplTokenRates mTokenJoin;

  /**
   * getViewModel likewise returns null before setViewModel runs, so anything reading it early must
   * handle null.
   */
  @Bindable
  protected TokenDetailViewModel mViewModel;

  /**
   * Takes eleven views in a fixed order. The four AppCompatButton arguments come first and would
   * still compile if swapped, so keep them in step with the caller.
   */
  protected WalletTokenDetailEvmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnBuy,
      AppCompatButton btnReceive,
      AppCompatButton btnSend,
      AppCompatButton btnSwap,
      ImageView ivBack,
      AppCompatImageView ivOpt,
      MagicIndicator magicIndicator,
      AppCompatTextView tvAmount,
      AppCompatTextView tvFiat,
      TextView tvSymbol,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBuy = btnBuy;
    this.btnReceive = btnReceive;
    this.btnSend = btnSend;
    this.btnSwap = btnSwap;
    this.ivBack = ivBack;
    this.ivOpt = ivOpt;
    this.magicIndicator = magicIndicator;
    this.tvAmount = tvAmount;
    this.tvFiat = tvFiat;
    this.tvSymbol = tvSymbol;
    this.viewPager = viewPager;
  }

  @Nullable
  public TokenInfoJoinSplTokenRates getTokenJoin() {
    return mTokenJoin;
  }

  public abstract void setTokenJoin(@Nullable TokenInfoJoinSplTokenRates tokenJoin);

  @Nullable
  public TokenDetailViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable TokenDetailViewModel viewModel);
}
