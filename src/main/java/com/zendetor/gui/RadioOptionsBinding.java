/*
 * Binds an options sheet whose views are all found by id under a root FrameLayout: a title, a
 * close icon, a radio group with four buttons and a continue button. Only variable id 5 is
 * accepted, and nothing in executeBindings depends on it, so a bind pass just clears the dirty
 * bits.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RadioOptionsBinding extends OnboardingBaseBinding {
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvTitle, 2);
    sViewsWithIds.put(R.id.close, 3);
    sViewsWithIds.put(R.id.radioGroup, 4);
    sViewsWithIds.put(R.id.rb1, 5);
    sViewsWithIds.put(R.id.rb2, 6);
    sViewsWithIds.put(R.id.rb3, 7);
    sViewsWithIds.put(R.id.rb4, 8);
    sViewsWithIds.put(R.id.btContinue, 9);
  }

  public long mDirtyFlags = -1L;

  public RadioOptionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: slot 0 is the root FrameLayout, passed on as contentFrame; slot 1 holds an
    // optional view; slots 2 to 9 hold the views listed in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  public RadioOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatButton) bindings[9]
        , (AppCompatImageView) bindings[3]
        , (FrameLayout) bindings[0]
        , (RadioGroup) bindings[4]
        , (RadioButton) bindings[5]
        , (RadioButton) bindings[6]
        , (RadioButton) bindings[7]
        , (RadioButton) bindings[8]
        , (TextView) bindings[2]
        );
    // initialize views
    this.contentFrame.setTag(null);
    // Slot 1 is handed to BindingUtils only when mapBindings found a view there.
    if (bindings[1] != null) {
      BindingUtils.bind((View) bindings[1]);
    }

    setRootTag(root);

    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets 0x2 as the full-invalidation marker; hasPendingBindings reports true until
      // executeBindings clears it.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Id 5 requires a String, and any other type throws ClassCastException. Every other id
      // returns false.
      if (5 == variableId) {
        String text = (String) variable;
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
