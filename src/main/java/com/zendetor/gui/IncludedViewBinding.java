package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of a plain included layout: the bindings that include it hand it the include's
 * root, when the layout has one. It exposes only that root.
 */
public final class IncludedViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private IncludedViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedViewBinding bind(@NonNull View rootView) {
    return new IncludedViewBinding(rootView);
  }
}
