/*
 * Keeps the address book's close button, tab indicator and ViewPager as final fields, set once in
 * the constructor. Nothing here links the indicator to the pager, so the code using this binding
 * has to connect them for tab taps and page swipes to stay in step.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding of the address book: a close button and the tab strip over the pages.
 */
public abstract class AddressBookBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ViewPager viewPager;

  protected AddressBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView close,
      MagicIndicator indicator,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }
}
