/*
 * Holds the views of the gas setting sheet and one bindable view-model variable. The constructor
 * stores each view once under its own name, then points expandLayout at the advancedLayout
 * argument and expandToggleText at the tvOpt argument, so each of those pairs is one object.
 * getViewModel reads the stored field, while setting it, and any work of binding it to the views,
 * is left to an abstract setter that a subclass implements.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the gas setting sheet. expandLayout and expandToggleText are the advanced section and
 * its toggle under the names the expand listener uses.
 */
public abstract class GasSettingBinding extends ViewDataBinding {
  /**
   * Same object as expandLayout.
   */
  @NonNull
  public final LinearLayout advancedLayout;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final LinearLayout eip1559Group;

  @NonNull
  public final EditText etLimit;

  @NonNull
  public final EditText etMaxTipGwei;

  @NonNull
  public final EditText etTipGwei;

  @NonNull
  public final LinearLayout feeDetailLayout;

  @NonNull
  public final LinearLayout feeSummaryLayout;

  @NonNull
  public final ImageView limitAdd;

  @NonNull
  public final ImageView limitMinus;

  @NonNull
  public final ImageView maxTipAdd;

  @NonNull
  public final LinearLayout maxTipGroup;

  @NonNull
  public final LinearLayout maxTipLayout;

  @NonNull
  public final ImageView maxTipMinus;

  @NonNull
  public final ImageView tipAdd;

  @NonNull
  public final LinearLayout tipGroup;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final ImageView tipMinus;

  @NonNull
  public final TextView tvFee;

  @NonNull
  public final TextView tvMaxFee;

  @NonNull
  public final TextView tvMaxTipError;

  @NonNull
  public final TextView tvMaxTipEstimate;

  @NonNull
  public final TextView tvMaxTipTotal;

  /**
   * Same object as expandToggleText.
   */
  @NonNull
  public final TextView tvOpt;

  @NonNull
  public final TextView tvTipError;

  @NonNull
  public final TextView tvTipEstimate;

  @NonNull
  public final TextView tvTipTotal;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWaitTime;

  /**
   * Not a constructor parameter of its own; it is filled from the advancedLayout argument at the
   * end of the constructor.
   */
  @NonNull
  public final LinearLayout expandLayout;

  @NonNull
  public final TextView expandToggleText;

  @Bindable
  protected GasFeeViewModel mViewModel;

  protected GasSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout advancedLayout,
      AppCompatButton btnConfirm,
      AppCompatImageView close,
      LinearLayout eip1559Group,
      EditText etLimit,
      EditText etMaxTipGwei,
      EditText etTipGwei,
      LinearLayout feeDetailLayout,
      LinearLayout feeSummaryLayout,
      ImageView limitAdd,
      ImageView limitMinus,
      ImageView maxTipAdd,
      LinearLayout maxTipGroup,
      LinearLayout maxTipLayout,
      ImageView maxTipMinus,
      ImageView tipAdd,
      LinearLayout tipGroup,
      LinearLayout tipLayout,
      ImageView tipMinus,
      TextView tvFee,
      TextView tvMaxFee,
      TextView tvMaxTipError,
      TextView tvMaxTipEstimate,
      TextView tvMaxTipTotal,
      TextView tvOpt,
      TextView tvTipError,
      TextView tvTipEstimate,
      TextView tvTipTotal,
      TextView tvTitle,
      TextView tvWaitTime) {
    // The super call must come first; it registers the root view and the number of observed local
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.advancedLayout = advancedLayout;
    this.btnConfirm = btnConfirm;
    this.close = close;
    this.eip1559Group = eip1559Group;
    this.etLimit = etLimit;
    this.etMaxTipGwei = etMaxTipGwei;
    this.etTipGwei = etTipGwei;
    this.feeDetailLayout = feeDetailLayout;
    this.feeSummaryLayout = feeSummaryLayout;
    this.limitAdd = limitAdd;
    this.limitMinus = limitMinus;
    this.maxTipAdd = maxTipAdd;
    this.maxTipGroup = maxTipGroup;
    this.maxTipLayout = maxTipLayout;
    this.maxTipMinus = maxTipMinus;
    this.tipAdd = tipAdd;
    this.tipGroup = tipGroup;
    this.tipLayout = tipLayout;
    this.tipMinus = tipMinus;
    this.tvFee = tvFee;
    this.tvMaxFee = tvMaxFee;
    this.tvMaxTipError = tvMaxTipError;
    this.tvMaxTipEstimate = tvMaxTipEstimate;
    this.tvMaxTipTotal = tvMaxTipTotal;
    this.tvOpt = tvOpt;
    this.tvTipError = tvTipError;
    this.tvTipEstimate = tvTipEstimate;
    this.tvTipTotal = tvTipTotal;
    this.tvTitle = tvTitle;
    this.tvWaitTime = tvWaitTime;
    // These aliases copy the parameters rather than the fields, so renaming advancedLayout or
    // tvOpt in the parameter list means updating these two lines as well.
    this.expandLayout = advancedLayout;
    this.expandToggleText = tvOpt;
  }

  /**
   * Returns whatever the subclass's setter last stored, or null before any view model has been
   * set.
   */
  @Nullable
  public GasFeeViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Abstract, so storing the view model into mViewModel and any notification or rebind are the
   * subclass's to do.
   */
  public abstract void setViewModel(@Nullable GasFeeViewModel viewModel);
}
