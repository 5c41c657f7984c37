/*
 * Pushes two strings, a title and tips, into two text views through data-binding variables. Each
 * setter, or setVariable with id 15 (title) or 11 (tips), stores the string, ORs a bit into
 * mDirtyFlags, notifies observers and requests a rebind. executeBindings snapshots and clears the
 * flags, then writes only the texts whose bits are set. With no id table, mapBindings finds the
 * two text views through their binding tags in the layout.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binding of the DApp browser's error page: a title and tips.
 */
public class PnFragmentDeepBrowserErrorBinding extends ViewDataBinding {
  @Bindable
  protected String mTitle;

  @Bindable
  protected String mTips;

  @NonNull
  private final TextView titleText;

  @NonNull
  private final TextView tipsText;

  public long mDirtyFlags = -1L;

  public PnFragmentDeepBrowserErrorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // With a null id table, only tagged views are placed: root at 0 and the two texts at 1 and 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
  }

  private PnFragmentDeepBrowserErrorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((RelativeLayout) bindings[0]).setTag(null);
    this.titleText = (TextView) bindings[1];
    this.tipsText = (TextView) bindings[2];
    ((TextView) bindings[1]).setTag(null);
    ((TextView) bindings[2]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is the full-invalidate bit and is covered by both masks in executeBindings, so both
      // texts are written on the first pass.
      mDirtyFlags = 0x4L;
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
    // Ids other than 15 and 11 store nothing and return false.
    if (15 == variableId) {
      setTitle((String) variable);
    }
    else if (11 == variableId) {
      setTips((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setTitle(@Nullable String title) {
    this.mTitle = title;
    synchronized (this) {
      // Bit 0x1 marks the title; the tips setter uses 0x2.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  public void setTips(@Nullable String tips) {
    this.mTips = tips;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @Nullable
  public String getTips() {
    return mTips;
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
    String title = mTitle;
    String tips = mTips;
    // For example, after setTips alone the flags are 0x2: 0x2 & 0x5 is 0, so the title is left
    // untouched, while 0x2 & 0x6 is nonzero, so the tips are rewritten.
    if ((dirtyFlags & 0x5L) != 0) {
      // TextViewBindingAdapter.setText skips the write when the text is unchanged, so a null title
      // on an empty view does nothing.
      TextViewBindingAdapter.setText(this.titleText, title);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.tipsText, tips);
    }
  }
}
