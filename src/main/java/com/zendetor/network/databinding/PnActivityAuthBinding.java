/*
 * Wraps the pn_activity_auth layout, whose root is a FrameLayout, in a typed holder. Both inflate
 * variants build the view tree and pass it to bind, which casts the root and exposes that one view
 * as getRoot and as content.
 */
package com.zendetor.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendetor.network.R;

public final class PnActivityAuthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  private PnActivityAuthBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PnActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PnActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the parent only supplies layout params. Adding happens
    // below, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.pn_activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PnActivityAuthBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the content frame itself, so both fields hold the same view. A root of another
    // type throws ClassCastException.
    FrameLayout content = (FrameLayout) rootView;

    return new PnActivityAuthBinding((FrameLayout) rootView, content);
  }
}
