/*
 * Binds the pn_fragment_auth_webview layout, a FrameLayout root containing a WebView, to typed
 * fields. Inflation goes through bind, which casts the root to the content frame and then requires
 * the web_view child. If that child is missing, bind throws a NullPointerException naming the id.
 */
package com.zendetor.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendetor.network.R;

public final class PnFragmentAuthWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final WebView webView;

  private PnFragmentAuthWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout content, @NonNull WebView webView) {
    this.rootView = rootView;
    this.content = content;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PnFragmentAuthWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PnFragmentAuthWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done after inflation, so bind
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.pn_fragment_auth_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PnFragmentAuthWebviewBinding bind(@NonNull View rootView) {
    // The cast comes before the lookup, so a root of another type fails with ClassCastException
    // before the WebView is checked.
    FrameLayout content = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new PnFragmentAuthWebviewBinding((FrameLayout) rootView, content, webView);
    }
    // Reached only through the break above, where id still holds R.id.web_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
