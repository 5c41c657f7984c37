/*
 * Holds the swap screen's views as final fields, each assigned once by the protected constructor
 * from the views a subclass passes in; nothing here configures a view. Many fields take an
 * argument with a different name, so when the layout changes, follow each view to its field
 * through the assignments below rather than by matching names. Several fields are the same object
 * as another field, so text, state or listeners applied under one name show up under the other.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the swap screen. Each value view is named for what it shows (tvRate is the rate value,
 * tvSlippage the slippage value, tvPriceImpactLabel and tvPriceImpact the impact label and value);
 * the helpers of the swap screen reach some views under other names: choiceText (the slippage
 * value), etTopAmount (the amount), layoutApprove and loadingView (the approve button),
 * tvSwapStatus (the error line).
 */
public abstract class ActivitySwapBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final AppCompatButton btApprove;

  @NonNull
  public final AppCompatButton btSwapToken;

  @NonNull
  public final TextView tvChainName;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final ImageView ivBottomTokenIcon;

  @NonNull
  public final AppCompatImageView ivChainChangeArrow;

  @NonNull
  public final AppCompatImageView ivChainIcon;

  @NonNull
  public final AppCompatImageView ivPriceTip;

  @NonNull
  public final AppCompatImageView ivSlippageTip;

  @NonNull
  public final ImageView ivSwapFromTo;

  @NonNull
  public final ImageView ivTopTokenIcon;

  @NonNull
  public final LinearLayout llBottomToken;

  @NonNull
  public final LinearLayout llChainChange;

  @NonNull
  public final LinearLayout llMax;

  @NonNull
  public final LinearLayout llSlippageChoice;

  @NonNull
  public final LinearLayout llTopToken;

  /**
   * A RelativeLayout despite its ll prefix, filled from the rlCountDown argument.
   */
  @NonNull
  public final RelativeLayout llCountdown;

  /**
   * Also a RelativeLayout, filled from the rlNativeSwap argument.
   */
  @NonNull
  public final RelativeLayout llSwapContent;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvBottomTokenName;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvFee;

  @NonNull
  public final TextView tvPriceImpactLabel;

  @NonNull
  public final TextView tvPriceImpact;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvBottomAmount;

  @NonNull
  public final TextView tvSlippage;

  @NonNull
  public final TextView tvTopTokenName;

  @NonNull
  public final TextView tvFiatValue;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final TextView choiceText;

  @NonNull
  public final EditText etTopAmount;

  @NonNull
  public final AppCompatButton layoutApprove;

  @NonNull
  public final AppCompatButton loadingView;

  @NonNull
  public final TextView tvSwapStatus;

  protected ActivitySwapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back,
      AppCompatButton btApprove,
      AppCompatButton btSwapToken,
      TextView chainName,
      EditText etAmount,
      AppCompatImageView imageView,
      ImageView ivBottomTokenIcon,
      AppCompatImageView ivChainArrow,
      AppCompatImageView ivIcon,
      AppCompatImageView ivPriceTip,
      AppCompatImageView ivSlippageTip,
      ImageView ivSwapFromTo,
      ImageView ivTopTokenIcon,
      LinearLayout llBottomToken,
      LinearLayout llChainChange,
      LinearLayout llMax,
      LinearLayout llSlippageChoice,
      LinearLayout llTopToken,
      RelativeLayout rlCountDown,
      RelativeLayout rlNativeSwap,
      TextView textView3,
      Toolbar toolbar,
      TextView tvAmountErrorInfo,
      TextView tvBottomTokenName,
      TextView tvCountDown,
      TextView tvNetworkFee,
      TextView tvNetworkFeeValue,
      TextView tvPriceImpact,
      TextView tvPriceImpactValue,
      TextView tvRate,
      TextView tvRateValue,
      TextView tvReceiveAmount,
      TextView tvSlippage,
      TextView tvSlippageValue,
      TextView tvTopTokenName,
      TextView tvTotalCurrency,
      TextView tvUIAmount,
      TextView tvYouPay,
      TextView tvYouReceive,
      View view3,
      FrameLayout webContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.btApprove = btApprove;
    this.btSwapToken = btSwapToken;
    // Renamed on the way in: chainName becomes tvChainName, ivChainArrow becomes
    // ivChainChangeArrow and ivIcon becomes ivChainIcon.
    this.tvChainName = chainName;
    this.etAmount = etAmount;
    this.ivBottomTokenIcon = ivBottomTokenIcon;
    this.ivChainChangeArrow = ivChainArrow;
    this.ivChainIcon = ivIcon;
    this.ivPriceTip = ivPriceTip;
    this.ivSlippageTip = ivSlippageTip;
    this.ivSwapFromTo = ivSwapFromTo;
    this.ivTopTokenIcon = ivTopTokenIcon;
    this.llBottomToken = llBottomToken;
    this.llChainChange = llChainChange;
    this.llMax = llMax;
    this.llSlippageChoice = llSlippageChoice;
    this.llTopToken = llTopToken;
    this.llCountdown = rlCountDown;
    this.llSwapContent = rlNativeSwap;
    this.tvError = tvAmountErrorInfo;
    this.tvBottomTokenName = tvBottomTokenName;
    this.tvCountdown = tvCountDown;
    // tvFee takes the tvNetworkFeeValue argument, not tvNetworkFee.
    this.tvFee = tvNetworkFeeValue;
    // The argument named tvPriceImpact goes into tvPriceImpactLabel, and tvPriceImpactValue goes
    // into the field tvPriceImpact. Swapping these two lines would write the impact figure into
    // the label.
    this.tvPriceImpactLabel = tvPriceImpact;
    this.tvPriceImpact = tvPriceImpactValue;
    // The same value-over-label pattern holds here: tvRate and tvSlippage take the tvRateValue and
    // tvSlippageValue arguments.
    this.tvRate = tvRateValue;
    // tvBottomAmount comes from tvReceiveAmount; below, tvFiatValue comes from tvTotalCurrency and
    // tvBalance from tvUIAmount.
    this.tvBottomAmount = tvReceiveAmount;
    this.tvSlippage = tvSlippageValue;
    this.tvTopTokenName = tvTopTokenName;
    this.tvFiatValue = tvTotalCurrency;
    this.tvBalance = tvUIAmount;
    this.webContainer = webContainer;
    // choiceText is the very tvSlippageValue view stored in tvSlippage, so a choice written to one
    // is what the other shows.
    this.choiceText = tvSlippageValue;
    // etTopAmount and etAmount are one EditText, so a TextWatcher added under each name would fire
    // twice for every edit.
    this.etTopAmount = etAmount;
    // layoutApprove, loadingView and btApprove are one button, so enabling, hiding or relabelling
    // it through any of these names changes all three.
    this.layoutApprove = btApprove;
    this.loadingView = btApprove;
    // tvSwapStatus and tvError both hold tvAmountErrorInfo, so a status message replaces an error
    // message and vice versa.
    this.tvSwapStatus = tvAmountErrorInfo;
  }
}
