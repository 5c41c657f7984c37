/*
 * Passes the QR scanner layout's views, found by id, to ScanQrBinding: the back icon, the
 * scan-from-picture and connected-site buttons, the tips text and the ZXingView scanner view. It
 * holds no variables. The constructor clears the root's layout tag, records the binding on the
 * root and queues one pass, whose executeBindings only resets the dirty flags.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

public class PnActivityScanQrBinding extends ScanQrBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.back, 1);
    sViewsWithIds.put(R.id.btScanPic, 2);
    sViewsWithIds.put(R.id.zxingview, 3);
    sViewsWithIds.put(R.id.tvScanTips, 4);
    sViewsWithIds.put(R.id.btConnectedSite, 5);
  }

  public long mDirtyFlags = -1L;

  public PnActivityScanQrBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus the five ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private PnActivityScanQrBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Superclass order: back (1), the connected-site button (5), the picture button (2) typed as a
    // TextView, the tips (4), and the scanner view (3).
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (Button) bindings[5]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        , (ZXingView) bindings[3]
        );
    ((RelativeLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
