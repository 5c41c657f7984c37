/*
 * Binds the DApp browser layout and nests one included layout's binding inside it, with no data
 * variables of its own. mapBindings fills a 21-slot array from both the include table and the id
 * table. Slot 15 holds the included binding, which the constructor attaches as a child with
 * setContainedBinding. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * each forward to that child, so a rebind of this binding also runs the child's pending bindings.
 * mDirtyFlags is this binding's own state and is guarded by its lock.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zendetor.gui.view.BlockiesIdenticon;
import com.zendetor.gui.view.PnWebView;

public class PnFragmentDeepBrowserBinding extends BrowserBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // 21 matches the slot count passed to mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(21);
    // The include sits inside the view at slot 1, and its binding is stored in slot 15, which is
    // why 15 is missing from the id table.
    sIncludes.setIncludes(1,
        new String[] {"pn_fragment_deep_browser_error"},
        new int[] {15},
        new int[] {R.layout.pn_fragment_deep_browser_error});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.llHost, 2);
    sViewsWithIds.put(R.id.back, 3);
    sViewsWithIds.put(R.id.close, 4);
    sViewsWithIds.put(R.id.ivFavicon, 5);
    sViewsWithIds.put(R.id.tvHost, 6);
    sViewsWithIds.put(R.id.btReturnToHomePage, 7);
    sViewsWithIds.put(R.id.llTitle, 8);
    sViewsWithIds.put(R.id.iv_icon, 9);
    sViewsWithIds.put(R.id.chainName, 10);
    sViewsWithIds.put(R.id.ivAddressIcon, 11);
    sViewsWithIds.put(R.id.progressBar, 12);
    sViewsWithIds.put(R.id.smart_refresh, 13);
    sViewsWithIds.put(R.id.browser, 14);
    sViewsWithIds.put(R.id.main_sv, 16);
    sViewsWithIds.put(R.id.llSearch, 17);
    sViewsWithIds.put(R.id.ivScan, 18);
    sViewsWithIds.put(R.id.rl_content, 19);
    sViewsWithIds.put(R.id.recyclerView, 20);
  }

  public long mDirtyFlags = -1L;

  public PnFragmentDeepBrowserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The include table makes mapBindings build the child binding and place it in slot 15 instead
    // of a plain view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }

  private PnFragmentDeepBrowserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (PnWebView) bindings[14]
        , (ImageView) bindings[7]
        , (TextView) bindings[10]
        , (ImageView) bindings[4]
        , (PnFragmentDeepBrowserErrorBinding) bindings[15]
        , (BlockiesIdenticon) bindings[11]
        , (ImageView) bindings[5]
        , (ImageView) bindings[9]
        , (LinearLayout) bindings[8]
        , (NestedScrollView) bindings[16]
        , (LinearLayout) bindings[17]
        , (ImageView) bindings[18]
        , (ProgressBar) bindings[12]
        , (RelativeLayout) bindings[1]
        , (LinearLayout) bindings[19]
        , (SmartRefreshLayout) bindings[13]
        , (RecyclerView) bindings[20]
        , (LinearLayout) bindings[2]
        , (TextView) bindings[6]
        );
    // Makes this binding the child's container, so the child's rebind requests go through this
    // binding.
    setContainedBinding(this.includeNoRecord);
    ((RelativeLayout) bindings[0]).setTag(null);
    ((RelativeLayout) bindings[1]).setTag(null);
    setRootTag(root);
    // Runs after the child is attached, because invalidateAll also invalidates the child.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // The child's flags are reset along with this binding's own, so a full invalidation redraws
    // the error layout too.
    includeNoRecord.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the child counts as pending here, even when this binding's own flags are
    // zero.
    if (includeNoRecord.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarding the owner lets the child observe LiveData with the same lifecycle.
    includeNoRecord.setLifecycleOwner(lifecycleOwner);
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
    // Runs the child's bindings after this binding's own flags are cleared.
    executeBindingsOn(includeNoRecord);
  }
}
