/*
 * Binds the pn_activity_web layout, a RelativeLayout root holding a loading ImageView, to typed
 * fields. The inflate methods build the tree and hand it to bind. bind looks up the required
 * ivLoading child and throws an error naming the id if it is absent. The root itself is exposed as
 * both getRoot and rlMain.
 */
package com.zendetor.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendetor.network.R;

public final class PnActivityWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final RelativeLayout rlMain;

  private PnActivityWebBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLoading,
      @NonNull RelativeLayout rlMain) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.rlMain = rlMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PnActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PnActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach, so the parent only provides layout params. With attachToParent
    // true, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.pn_activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PnActivityWebBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block keeps id set to the view being looked up. Breaking out therefore reaches
    // the error path with the failing id already known.
    missingId: {
      id = R.id.ivLoading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      RelativeLayout rlMain = (RelativeLayout) rootView;

      return new PnActivityWebBinding((RelativeLayout) rootView, ivLoading, rlMain);
    }
    // Turns the numeric id into its resource name, so the message shows the layout's id text
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
