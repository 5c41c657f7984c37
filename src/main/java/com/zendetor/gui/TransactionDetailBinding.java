/*
 * Abstract binding for a transaction detail layout: it exposes the root layout, the toolbar and
 * the title, and holds the transaction record as a bindable variable. A subclass implements the
 * setter that stores the record.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zendetor.api.infrastructure.db.table.TransInfo;

public abstract class TransactionDetailBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  /**
   * The query row and the amount under the names the detail page uses.
   */
  @NonNull
  public final RelativeLayout rlQuery;

  @NonNull
  public final TextView tvUiamount;

  /**
   * Null until setTransInfo stores a record; getTransInfo returns it unchanged.
   */
  @Bindable
  public TransInfo mTransInfo;

  public TransactionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, Toolbar toolbar, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.titleText = titleText;
    // rlQuery is the root layout and tvUiamount the title view, so text set through tvUiamount
    // replaces the title.
    this.rlQuery = rootLayout;
    this.tvUiamount = titleText;
  }

  public abstract void setTransInfo(@Nullable TransInfo transInfo);

  @Nullable
  public TransInfo getTransInfo() {
    return mTransInfo;
  }
}
