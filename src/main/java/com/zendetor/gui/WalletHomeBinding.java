/*
 * Builds the wallet home binding from an inflated layout. A static table maps each view id to a
 * slot, ViewDataBinding.mapBindings fills a 22-slot array from the view tree, and the private
 * constructor casts the slots into the base class's view fields. The layout has no bindable
 * variables, so the dirty-flag methods only track whether the first pass is still pending, and
 * executeBindings just clears that flag.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class WalletHomeBinding extends WalletHomeBindingBase {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 is absent because it holds the root view itself. Ids 1 to 21 match the bindings[]
    // indexes used below, for example R.id.btnSend maps to 15, and bindings[15] is passed as
    // btnSend.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.back, 1);
    sViewsWithIds.put(R.id.tvWalletName, 2);
    sViewsWithIds.put(R.id.ivScan, 3);
    sViewsWithIds.put(R.id.ivBrowser, 4);
    sViewsWithIds.put(R.id.flSettingDot, 5);
    sViewsWithIds.put(R.id.ivSettingDot, 6);
    sViewsWithIds.put(R.id.ivSetting, 7);
    sViewsWithIds.put(R.id.llChainChange, 8);
    sViewsWithIds.put(R.id.ivChainIcon, 9);
    sViewsWithIds.put(R.id.tvChainName, 10);
    sViewsWithIds.put(R.id.ivChainArrow, 11);
    sViewsWithIds.put(R.id.mcvAddress, 12);
    sViewsWithIds.put(R.id.tvAddress, 13);
    sViewsWithIds.put(R.id.tvTotal, 14);
    sViewsWithIds.put(R.id.btnSend, 15);
    sViewsWithIds.put(R.id.btnReceive, 16);
    sViewsWithIds.put(R.id.btnBuy, 17);
    sViewsWithIds.put(R.id.btnSwap, 18);
    sViewsWithIds.put(R.id.magicIndicator, 19);
    sViewsWithIds.put(R.id.ivAddToken, 20);
    sViewsWithIds.put(R.id.viewPager, 21);
  }

  /**
   * Starts at -1, which has every bit set, so the binding counts as dirty even before
   * invalidateAll replaces it with 1.
   */
  public long mDirtyFlags = -1L;

  public WalletHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 22 is the slot count: the root at 0 plus the 21 mapped ids. It must grow whenever the table
    // does.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
  }

  private WalletHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the base constructor's parameter order, not the slot order; the
    // settings-dot views in slots 6 and 5 land in keyValueIndicator and walletBadge.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (AppCompatButton) bindings[17]
        , (AppCompatButton) bindings[16]
        , (AppCompatButton) bindings[15]
        , (AppCompatButton) bindings[18]
        , (ImageView) bindings[20]
        , (ImageView) bindings[4]
        , (ImageView) bindings[11]
        , (ImageView) bindings[9]
        , (ImageView) bindings[3]
        , (ImageView) bindings[7]
        , (ImageView) bindings[6]
        , (LinearLayout) bindings[8]
        , (MagicIndicator) bindings[19]
        , (MaterialCardView) bindings[12]
        , (TextView) bindings[13]
        , (TextView) bindings[10]
        , (TextView) bindings[14]
        , (TextView) bindings[2]
        , (ViewPager) bindings[21]
        , (FrameLayout) bindings[5]
        );
    ((LinearLayout) bindings[0]).setTag(null);
    // Clears the root's layout tag and then stores this binding on the root view, so it can later
    // be looked up from that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // invalidateAll, hasPendingBindings and executeBindings all read and write the flags under
    // this same lock.
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction or invalidateAll until executeBindings zeroes the flags.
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
    // The local field count is 0, so no observable field is registered and no change ever triggers
    // a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    // There are no variables to push into views; clearing the flags alone marks the binding as up
    // to date.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
