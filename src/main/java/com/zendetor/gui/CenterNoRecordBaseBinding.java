/*
 * Abstract holder for an empty-state layout with root, title and subtitle views, plus a bindable
 * mText that a subclass writes into a view when its bindings run.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CenterNoRecordBaseBinding extends ViewDataBinding {
  public final RelativeLayout rootLayout;

  public final TextView subtitleView;

  public final TextView titleView;

  @Bindable
  public String mText;

  public CenterNoRecordBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, TextView subtitleView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }
}
