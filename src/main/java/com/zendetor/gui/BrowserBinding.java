package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zendetor.gui.view.BlockiesIdenticon;
import com.zendetor.gui.view.PnWebView;

/**
 * Binding of the DApp browser page: a back, b web view (also webView), c home, d chain name, e
 * close, f error page, g address identicon, h favicon, i chain icon, j title bar, k start page, l
 * search row, m scan, n progress, p error container, r pull-to-refresh, s host bar, t host;
 * popularContainer and recyclerView hold the popular DApps.
 */
public abstract class BrowserBinding extends ViewDataBinding {
  @NonNull
  public final ImageView a;

  @NonNull
  public final PnWebView b;

  @NonNull
  public final ImageView c;

  @NonNull
  public final TextView d;

  @NonNull
  public final ImageView e;

  @NonNull
  public final PnFragmentDeepBrowserErrorBinding f;

  @NonNull
  public final BlockiesIdenticon g;

  @NonNull
  public final ImageView h;

  @NonNull
  public final ImageView i;

  @NonNull
  public final LinearLayout j;

  @NonNull
  public final NestedScrollView k;

  @NonNull
  public final LinearLayout l;

  @NonNull
  public final ImageView m;

  @NonNull
  public final ProgressBar n;

  @NonNull
  public final RelativeLayout p;

  @NonNull
  public final LinearLayout popularContainer;

  @NonNull
  public final SmartRefreshLayout r;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout s;

  @NonNull
  public final TextView t;

  @NonNull
  public final PnWebView webView;

  protected BrowserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView a,
      PnWebView b,
      ImageView c,
      TextView d,
      ImageView e,
      PnFragmentDeepBrowserErrorBinding f,
      BlockiesIdenticon g,
      ImageView h,
      ImageView i,
      LinearLayout j,
      NestedScrollView k,
      LinearLayout l,
      ImageView m,
      ProgressBar n,
      RelativeLayout p,
      LinearLayout popularContainer,
      SmartRefreshLayout r,
      RecyclerView recyclerView,
      LinearLayout s,
      TextView t) {
    super(_bindingComponent, _root, _localFieldCount);
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.i = i;
    this.j = j;
    this.k = k;
    this.l = l;
    this.m = m;
    this.n = n;
    this.p = p;
    this.popularContainer = popularContainer;
    this.r = r;
    this.recyclerView = recyclerView;
    this.s = s;
    this.t = t;
    this.webView = b;
  }
}
