/*
 * Holds the scanner screen's views: a back image, a connected-site button, a TextView used as a
 * scan-from-picture button, a tips text and the ZXingView camera scanner. The constructor forwards
 * the component, root and local field count to ViewDataBinding and keeps each view as given. No
 * variables are bound.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * Binding of the QR scanner screen.
 */
public abstract class ScanQrBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btBack;

  @NonNull
  public final Button btConnectedSite;

  @NonNull
  public final TextView btScanPic;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final ZXingView zxingview;

  protected ScanQrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btBack,
      Button btConnectedSite,
      TextView btScanPic,
      TextView tvTips,
      ZXingView zxingview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btBack = btBack;
    this.btConnectedSite = btConnectedSite;
    this.btScanPic = btScanPic;
    this.tvTips = tvTips;
    this.zxingview = zxingview;
  }
}
