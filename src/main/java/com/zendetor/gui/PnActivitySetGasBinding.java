/*
 * Binds the gas-setting sheet. Thirty views found by id go to GasSettingBinding, and three more
 * rows kept here are tied to the GasFeeViewModel's gas fee mode. setViewModel stores the model and
 * schedules a pass. executeBindings registers slot 0 on the model's gas fee mode, so a later
 * change arrives in onFieldChange, which marks bit 0x2 and has the base class schedule another
 * pass. Each pass rebinds all three rows, wiring their clicks to selectGasFeeMode and marking the
 * row of the current mode. The dirty bits are 0x1 for the view model, 0x2 for a mode change and
 * 0x4 for a full refresh.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zendetor.gui.ui.send.viewmodel.GasFeeMode;

public class PnActivitySetGasBinding extends GasSettingBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvTitle, 1);
    sViewsWithIds.put(R.id.close, 2);
    sViewsWithIds.put(R.id.llFee, 3);
    sViewsWithIds.put(R.id.tvNormalFee, 4);
    sViewsWithIds.put(R.id.tvMaxFee, 5);
    sViewsWithIds.put(R.id.tvTime, 6);
    sViewsWithIds.put(R.id.tvOpt, 7);
    sViewsWithIds.put(R.id.rlTipFeeEdit, 8);
    sViewsWithIds.put(R.id.rlGasLimit, 9);
    sViewsWithIds.put(R.id.ivLimitMinus, 10);
    sViewsWithIds.put(R.id.etLimit, 11);
    sViewsWithIds.put(R.id.ivLimitAdd, 12);
    sViewsWithIds.put(R.id.cl1559support, 13);
    sViewsWithIds.put(R.id.llTip, 14);
    sViewsWithIds.put(R.id.rlTipFee, 15);
    sViewsWithIds.put(R.id.ivTipMinus, 16);
    sViewsWithIds.put(R.id.etTipGwei, 17);
    sViewsWithIds.put(R.id.ivTipAdd, 18);
    sViewsWithIds.put(R.id.tvTipEstimate, 19);
    sViewsWithIds.put(R.id.tvTipEth, 20);
    sViewsWithIds.put(R.id.tvTipNormalError, 21);
    sViewsWithIds.put(R.id.llTipMax, 22);
    sViewsWithIds.put(R.id.rlTipMax, 23);
    sViewsWithIds.put(R.id.ivMaxFeeMinus, 24);
    sViewsWithIds.put(R.id.etMaxTipGwei, 25);
    sViewsWithIds.put(R.id.ivMaxFeeAdd, 26);
    sViewsWithIds.put(R.id.tvTipEstimateMax, 27);
    sViewsWithIds.put(R.id.tvMaxTipEth, 28);
    sViewsWithIds.put(R.id.tvTipMaxError, 29);
    sViewsWithIds.put(R.id.btnConfirm, 30);
  }

  /**
   * The three mode rows, matched by the bindMode calls: 31 is slow, 32 is standard and 33 is
   * fastest.
   */
  @NonNull
  private final TextView mboundView31;

  @NonNull
  private final TextView mboundView32;

  @NonNull
  private final TextView mboundView33;

  public long mDirtyFlags = -1L;

  public PnActivitySetGasBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 34 slots: the root at 0, the thirty ids at 1 to 30, and the three mode rows at 31 to 33.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, null, sViewsWithIds));
  }

  private PnActivitySetGasBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves one observed slot, slot 0, which executeBindings fills
    // with the gas fee mode.
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[8]
        , (AppCompatButton) bindings[30]
        , (AppCompatImageView) bindings[2]
        , (LinearLayout) bindings[13]
        , (EditText) bindings[11]
        , (EditText) bindings[25]
        , (EditText) bindings[17]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[3]
        , (ImageView) bindings[12]
        , (ImageView) bindings[10]
        , (ImageView) bindings[26]
        , (LinearLayout) bindings[22]
        , (LinearLayout) bindings[23]
        , (ImageView) bindings[24]
        , (ImageView) bindings[18]
        , (LinearLayout) bindings[14]
        , (LinearLayout) bindings[15]
        , (ImageView) bindings[16]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[29]
        , (TextView) bindings[27]
        , (TextView) bindings[28]
        , (TextView) bindings[7]
        , (TextView) bindings[21]
        , (TextView) bindings[19]
        , (TextView) bindings[20]
        , (TextView) bindings[1]
        , (TextView) bindings[6]
        );
    ((LinearLayout) bindings[0]).setTag(null);
    // These rows have no ids in sViewsWithIds, so mapBindings places them by their binding tags;
    // each tag is cleared once the view is taken.
    this.mboundView31 = (TextView) bindings[31];
    this.mboundView31.setTag(null);
    this.mboundView32 = (TextView) bindings[32];
    this.mboundView32.setTag(null);
    this.mboundView33 = (TextView) bindings[33];
    this.mboundView33.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // executeBindings does not test individual bits, so any nonzero value leads to the same full
      // pass.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 22 is the id that setViewModel sends to notifyPropertyChanged. Any other id is refused with
    // false.
    if (22 == variableId) {
      setViewModel((GasFeeViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable GasFeeViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the gas fee mode registered in executeBindings. Returning true makes the base
    // class request a rebind, so a new mode redraws the rows. For any other slot the method
    // returns false and nothing is redrawn.
    if (localFieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // The flags are cleared without being read, because every pass rebinds all three rows whatever
    // changed.
    synchronized (this) {
      mDirtyFlags = 0;
    }
    final GasFeeViewModel viewModel = mViewModel;
    GasFeeMode mode = null;
    // With a null view model, no observer is registered and mode stays null. bindMode then removes
    // the click listeners and leaves no row selected.
    if (viewModel != null) {
      // updateRegistration points slot 0 at this observable, so a new view model's mode takes over
      // from the old one's.
      updateRegistration(0, viewModel.getGasFeeMode());
      mode = viewModel.getGasFeeMode().get();
    }
    bindMode(mboundView31, viewModel, GasFeeMode.slow, mode);
    bindMode(mboundView32, viewModel, GasFeeMode.standard, mode);
    bindMode(mboundView33, viewModel, GasFeeMode.fastest, mode);
  }

  // A row picks its mode in the view model; the chosen mode's row is marked selected.
  private static void bindMode(TextView row, GasFeeViewModel viewModel, GasFeeMode rowMode, GasFeeMode mode) {
    // The lambda captures rowMode, so a click always passes that row's own mode, whatever mode is
    // current.
    row.setOnClickListener(viewModel == null ? null : v -> viewModel.selectGasFeeMode(rowMode));
    // Example: with mode standard, row 32 is selected at alpha 1 while rows 31 and 33 stay
    // unselected at 0.5; with a null mode all three show at 0.5.
    row.setSelected(rowMode == mode);
    row.setAlpha(rowMode == mode ? 1f : 0.5f);
  }
}
