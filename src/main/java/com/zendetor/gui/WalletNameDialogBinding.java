/*
 * Abstract binding for the wallet name dialog that exposes its cancel and confirm buttons, close
 * icon, name field and info frame.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.collects.pkg.widget.customview.ShapeRelativeLayout;

public abstract class WalletNameDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final EditText etWalletName;

  @NonNull
  public final FrameLayout walletInfo;

  /**
   * The rounded info layout (rlWalletInfo) is accepted but not kept, so this type gives no field
   * for it.
   */
  public WalletNameDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCancel, AppCompatButton btnConfirm, AppCompatImageView close,
      EditText etWalletName, FrameLayout walletInfo, ShapeRelativeLayout rlWalletInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.close = close;
    this.etWalletName = etWalletName;
    // walletInfo is the FrameLayout; the concrete binding clears its tag after construction.
    this.walletInfo = walletInfo;
  }
}
