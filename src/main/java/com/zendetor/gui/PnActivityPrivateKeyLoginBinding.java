/*
 * Passes the private-key login layout's views, all found by id, to PrivateKeyLoginBinding: the
 * toolbar, the network row with its chain icon, name and arrow, the wallet-name and private-key
 * fields, and the login button. It keeps no variables, so nothing is bound from data. The
 * constructor queues one pass through invalidateAll, and executeBindings only clears the dirty
 * bit.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PnActivityPrivateKeyLoginBinding extends PrivateKeyLoginBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.rlChooseNetwork, 2);
    sViewsWithIds.put(R.id.ivChainIcon, 3);
    sViewsWithIds.put(R.id.tvChainName, 4);
    sViewsWithIds.put(R.id.ivArrow, 5);
    sViewsWithIds.put(R.id.etWalletName, 6);
    sViewsWithIds.put(R.id.etPrivateKey, 7);
    sViewsWithIds.put(R.id.btLogin, 8);
  }

  public long mDirtyFlags = -1L;

  public PnActivityPrivateKeyLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: the root plus the eight ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private PnActivityPrivateKeyLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass takes the views in its own parameter order, not slot order. Slot 5, the
    // arrow, comes first, and slot 1, the toolbar, comes seventh. Each cast must match the view's
    // type in the layout, or construction fails with a ClassCastException.
    super(bindingComponent, root, 0
        , (ImageView) bindings[5]
        , (AppCompatButton) bindings[8]
        , (EditText) bindings[7]
        , (EditText) bindings[6]
        , (ImageView) bindings[3]
        , (RelativeLayout) bindings[2]
        , (Toolbar) bindings[1]
        , (TextView) bindings[4]
        );
    ((LinearLayout) bindings[0]).setTag(null);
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

  /**
   * Pending from construction until the first pass, since both the initial -1 and invalidateAll's
   * 0x1 are nonzero.
   */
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
