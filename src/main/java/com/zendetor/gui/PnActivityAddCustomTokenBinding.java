/*
 * Binds the add-custom-token layout. It maps the layout's views into an array by id and hands
 * eight of them to AddCustomTokenBinding. It keeps the token icon itself, because that is the only
 * view it updates. Setting emptyState or iconUrl stores the value, marks a dirty bit and schedules
 * a rebind. executeBindings then reloads the icon through ImageBindingAdapters when the icon-url
 * bit or the full-refresh bit is set. The dirty bits are 0x1 for emptyState, 0x2 for iconUrl and
 * 0x4 for everything.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PnActivityAddCustomTokenBinding extends AddCustomTokenBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Each id maps to its slot in the bindings array, and slot 0 is the root. That is why
    // mapBindings is given 10, one more than the highest slot, 9.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.etAddress, 2);
    sViewsWithIds.put(R.id.tv_address_error, 3);
    sViewsWithIds.put(R.id.iv_token_icon, 4);
    sViewsWithIds.put(R.id.tv_token_name, 5);
    sViewsWithIds.put(R.id.tv_balance, 6);
    sViewsWithIds.put(R.id.etSymbol, 7);
    sViewsWithIds.put(R.id.et_precision, 8);
    sViewsWithIds.put(R.id.btAdd, 9);
  }

  @NonNull
  private final ImageView tokenIcon;

  /**
   * Starts with every bit set, so hasPendingBindings is true even before the constructor's
   * invalidateAll replaces the value with 0x4.
   */
  public long mDirtyFlags = -1L;

  public PnActivityAddCustomTokenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private PnActivityAddCustomTokenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (EditText) bindings[8]
        , (EditText) bindings[2]
        , (EditText) bindings[7]
        , (Button) bindings[9]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        , (Toolbar) bindings[1]
        );
    ((LinearLayout) bindings[0]).setTag(null);
    this.tokenIcon = (ImageView) bindings[4];
    // setRootTag records this binding on the root view so the library can find it from the view.
    // invalidateAll then queues the first pass, which loads the icon.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
    // 22 and 6 are the ids that the setters below also send to notifyPropertyChanged. Any other id
    // returns false, so the caller knows it was not taken.
    if (22 == variableId) {
      setEmptyState((EmptyStateViewModel) variable);
    }
    else if (6 == variableId) {
      setIconUrl((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setEmptyState(@Nullable EmptyStateViewModel emptyState) {
    this.mEmptyState = emptyState;
    // The flag update happens under the same lock that executeBindings uses to read and clear the
    // flags.
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  public void setIconUrl(@Nullable String iconUrl) {
    this.mIconUrl = iconUrl;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    // Reading and clearing under one lock means a setter running during this pass leaves its bit
    // for the next pass instead of losing it.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String iconUrl = mIconUrl;
    // 0x6 covers iconUrl (0x2) and full refresh (0x4). After setIconUrl the flags are 0x2 and the
    // icon reloads. After setEmptyState alone they are 0x1, and 0x1 & 0x6 is 0, so nothing is
    // redrawn.
    if ((dirtyFlags & 0x6L) != 0) {
      ImageBindingAdapters.loadImageUrl(this.tokenIcon, iconUrl,
          AppCompatResources.getDrawable(this.tokenIcon.getContext(), R.drawable.pn_ic_placeholder_circle), null,
          AppCompatResources.getDrawable(this.tokenIcon.getContext(), R.drawable.pn_ic_token_normal), null, true);
    }
  }
}
