package com.zendetor.gui;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the home skeleton shown while the balance loads.
 */
public abstract class BalanceSkeletonBaseBinding extends ViewDataBinding {
  protected BalanceSkeletonBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View balanceSkeleton) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
