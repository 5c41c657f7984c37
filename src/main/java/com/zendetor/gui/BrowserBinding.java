/*
 * Keeps the DApp browser page's views as final fields, set once by the protected constructor.
 * includeNoRecord is a nested binding for the error page rather than a view. webView has no
 * argument of its own: the constructor stores the same PnWebView under both browser and webView.
 * Loading a page, setting a client or destroying the view through either name therefore acts on
 * the one web view.
 */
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
 * Binding of the DApp browser page: back, browser web view (also webView), btReturnToHomePage
 * home, chainName chain name, close, includeNoRecord error page, ivAddressIcon address identicon,
 * ivFavicon favicon, ivIcon chain icon, llTitle title bar, mainSv start page, llSearch search row,
 * ivScan scan, progressBar progress, rlErrorPage error container, smartRefresh pull-to-refresh,
 * llHost host bar, tvHost host; popularContainer and recyclerView hold the popular DApps.
 */
public abstract class BrowserBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final PnWebView browser;

  @NonNull
  public final ImageView btReturnToHomePage;

  @NonNull
  public final TextView chainName;

  @NonNull
  public final ImageView close;

  /**
   * A binding, not a view, so the error page's widgets are reached through this object's own
   * fields.
   */
  @NonNull
  public final PnFragmentDeepBrowserErrorBinding includeNoRecord;

  @NonNull
  public final BlockiesIdenticon ivAddressIcon;

  @NonNull
  public final ImageView ivFavicon;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final NestedScrollView mainSv;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlErrorPage;

  @NonNull
  public final LinearLayout popularContainer;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout llHost;

  @NonNull
  public final TextView tvHost;

  @NonNull
  public final PnWebView webView;

  /**
   * Twenty arguments after the field count fill twenty-one fields. Each argument goes to the field
   * of the same name, and browser fills webView as well.
   */
  protected BrowserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back,
      PnWebView browser,
      ImageView btReturnToHomePage,
      TextView chainName,
      ImageView close,
      PnFragmentDeepBrowserErrorBinding includeNoRecord,
      BlockiesIdenticon ivAddressIcon,
      ImageView ivFavicon,
      ImageView ivIcon,
      LinearLayout llTitle,
      NestedScrollView mainSv,
      LinearLayout llSearch,
      ImageView ivScan,
      ProgressBar progressBar,
      RelativeLayout rlErrorPage,
      LinearLayout popularContainer,
      SmartRefreshLayout smartRefresh,
      RecyclerView recyclerView,
      LinearLayout llHost,
      TextView tvHost) {
    // Only references are stored; no listener, setting or visibility is applied here, so the code
    // using this binding configures every view.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.browser = browser;
    this.btReturnToHomePage = btReturnToHomePage;
    this.chainName = chainName;
    this.close = close;
    this.includeNoRecord = includeNoRecord;
    this.ivAddressIcon = ivAddressIcon;
    this.ivFavicon = ivFavicon;
    this.ivIcon = ivIcon;
    this.llTitle = llTitle;
    this.mainSv = mainSv;
    this.llSearch = llSearch;
    this.ivScan = ivScan;
    this.progressBar = progressBar;
    this.rlErrorPage = rlErrorPage;
    this.popularContainer = popularContainer;
    this.smartRefresh = smartRefresh;
    this.recyclerView = recyclerView;
    this.llHost = llHost;
    this.tvHost = tvHost;
    // webView aliases browser, so calling destroy or removing the view through both names would
    // hit the same instance twice.
    this.webView = browser;
  }
}
