/*
 * Exposes the disconnect dialog's four views as public final fields, with no data variables to
 * bind. mapBindings fills a five-slot array (slot 0 the root, slots 1 to 4 per the id table), and
 * the private constructor copies those slots into the fields by number. For example, cancel is
 * slot 3 and confirm is slot 4. invalidateAll sets mDirtyFlags and schedules a rebind, and
 * executeBindings only clears it.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the disconnect confirmation dialog.
 */
public class PnDialogDisconnectBinding extends ViewDataBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // These slot numbers decide which array entry each field is read from in the private
    // constructor, so a renumbering must be mirrored there.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_close, 1);
    sViewsWithIds.put(R.id.tvContent, 2);
    sViewsWithIds.put(R.id.btnCancel, 3);
    sViewsWithIds.put(R.id.btnConfirm, 4);
  }

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView messageText;

  public long mDirtyFlags = -1L;

  public PnDialogDisconnectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private PnDialogDisconnectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable local fields means no listeners are ever registered, which is why
    // onFieldChange always returns false.
    super(bindingComponent, root, 0);
    this.cancelButton = (Button) bindings[3];
    this.closeButton = (AppCompatImageView) bindings[1];
    this.confirmButton = (Button) bindings[4];
    this.messageText = (TextView) bindings[2];
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Runs after every field is assigned, and leaves only the 0x1 dirty bit set.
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
