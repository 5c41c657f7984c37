/*
 * Abstract binding for a transaction info panel with cost, time, fee and tip views; the
 * constructor receives every panel view but stores none, passing only the component, root and
 * field count to ViewDataBinding.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class InfoPanelBinding extends ViewDataBinding {
  public InfoPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btTxHelp, View divider, View flExceptionTxInfo, TextView tvExceptionTxCost,
      TextView tvExceptionTxTime, TextView tvExceptionTxTitle, TextView tvMaxFee,
      AppCompatTextView tvTxCost, TextView tvTxTime, TextView tvTxTip, TextView tvTxTitle,
      AppCompatTextView tvTxTotalCost, TextView tvWaitingTime) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
