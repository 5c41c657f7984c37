/*
 * Binds two strings to the title and tips text views, using one dirty bit per string plus a third
 * bit for a full invalidate. Each setter stores its string, sets its bit, notifies property
 * observers and requests a rebind. executeBindings later takes and clears the flags under the
 * lock, then writes only the text views whose bit, or the invalidate bit, is set. Variable ids 12
 * and 11 reach the same setters through setVariable.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binding of the centred empty state: a title (primaryText) and tips (secondaryText). noRecord is
 * the whole view, and tips the tips text, under the names the address book uses.
 */
public class EmptyRecordBinding extends TextPairBinding {
  @NonNull
  private final TextView titleText;

  @NonNull
  private final TextView tipsText;

  @NonNull
  public final View noRecord;

  /**
   * Bit 0x1 marks a changed primary text, 0x2 a changed secondary text and 0x4 a full invalidate;
   * the initial -1 marks everything pending.
   */
  public long mDirtyFlags = -1L;

  public EmptyRecordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
  }

  private EmptyRecordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[0]
        );
    // Reads container after the super call has run, with bindings[0] passed as the container.
    this.noRecord = this.container;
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
      // 0x4 is the invalidate bit, which both masks in executeBindings include, so both texts are
      // rewritten.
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
    // Ids 12 and 11 must match the ids the setters notify. Any other id returns false and changes
    // nothing, and a non-String value fails the cast with ClassCastException.
    if (12 == variableId) {
      setPrimaryText((String) variable);
    }
    else if (11 == variableId) {
      setSecondaryText((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPrimaryText(@Nullable String primaryText) {
    this.mPrimaryText = primaryText;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  public void setSecondaryText(@Nullable String secondaryText) {
    this.mSecondaryText = secondaryText;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Nullable
  public String getTips() {
    return mSecondaryText;
  }

  /**
   * Goes through setSecondaryText, so tips changes still set the 0x2 bit and notify id 11.
   */
  public void setTips(@Nullable String tips) {
    setSecondaryText(tips);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Taking and clearing the flags under the lock means a setter that runs while the views are
      // being written sets a fresh bit for the next pass instead of losing it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String primaryText = mPrimaryText;
    String secondaryText = mSecondaryText;
    // The mask 0x5 is the primary bit or the invalidate bit. For example, after only
    // setSecondaryText the flags are 0x2: 0x2 & 0x5 is 0, so the title is skipped, while 0x2 & 0x6
    // is nonzero, so only the tips text is written.
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, primaryText);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.tipsText, secondaryText);
    }
  }
}
