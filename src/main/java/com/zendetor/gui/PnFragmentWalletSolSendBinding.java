/*
 * Binds the send screen layout and its one variable, the token symbol, which is written into the
 * symbol text view. mapBindings fills sixteen slots: slot 0 is the root and slots 1 to 15 come
 * from sViewsWithIds. Fourteen of them go to the superclass, and slot 4 is kept here as
 * tokenSymbolText. setVariable or setTokenSymbol stores the value, sets dirty bit 0x1 and requests
 * a rebind. executeBindings then takes and clears the flags under the lock and copies the symbol
 * into the view.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.github.ybq.android.spinkit.SpinKitView;

public class PnFragmentWalletSolSendBinding extends WalletSolSendBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.rl_token, 2);
    sViewsWithIds.put(R.id.iv_token, 3);
    sViewsWithIds.put(R.id.tv_token_symbol, 4);
    sViewsWithIds.put(R.id.etAddress, 5);
    sViewsWithIds.put(R.id.iv_address_book, 6);
    sViewsWithIds.put(R.id.iv_scan, 7);
    sViewsWithIds.put(R.id.tv_recent, 8);
    sViewsWithIds.put(R.id.tv_click_to_add, 9);
    sViewsWithIds.put(R.id.etSendAmount, 10);
    sViewsWithIds.put(R.id.tvSendCoinMax, 11);
    sViewsWithIds.put(R.id.sendCoinUsd, 12);
    sViewsWithIds.put(R.id.tv_free_coin, 13);
    sViewsWithIds.put(R.id.bt_send, 14);
    sViewsWithIds.put(R.id.sk_loading, 15);
  }

  /**
   * Kept here rather than in the superclass; it is private, and executeBindings is what writes to
   * it.
   */
  @NonNull
  private final TextView tokenSymbolText;

  public long mDirtyFlags = -1L;

  public PnFragmentWalletSolSendBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
  }

  private PnFragmentWalletSolSendBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatButton) bindings[14]
        , (EditText) bindings[5]
        , (EditText) bindings[10]
        , (AppCompatImageView) bindings[6]
        , (AppCompatImageView) bindings[7]
        , (ImageView) bindings[3]
        , (RelativeLayout) bindings[2]
        , (TextView) bindings[12]
        , (SpinKitView) bindings[15]
        , (Toolbar) bindings[1]
        , (TextView) bindings[9]
        , (TextView) bindings[13]
        , (TextView) bindings[8]
        , (TextView) bindings[11]
        );
    ((RelativeLayout) bindings[0]).setTag(null);
    this.tokenSymbolText = (TextView) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x2 means every binding is stale, while bit 0x1 is left for a changed token symbol, so
      // the two causes stay distinct.
      mDirtyFlags = 0x2L;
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
    // Id 18 is the one setTokenSymbol also passes to notifyPropertyChanged; any other id returns
    // false and is ignored.
    if (18 == variableId) {
      setTokenSymbol((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTokenSymbol(@Nullable String tokenSymbol) {
    this.mTokenSymbol = tokenSymbol;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells registered property listeners that id 18 changed; the view itself is only updated on
    // the next rebind.
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String tokenSymbol = mTokenSymbol;
    // Mask 0x3 covers both bits, so the text is set after a full invalidation or a symbol change.
    // After construction the flags are 0x2 and the text is set to null; after setTokenSymbol with
    // "SOL" they are 0x1 and the text becomes "SOL".
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.tokenSymbolText, tokenSymbol);
    }
  }
}
