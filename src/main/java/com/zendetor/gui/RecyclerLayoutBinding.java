/*
 * Abstract base that keeps two parts for list layouts, the included empty-state binding noRecord
 * and the RecyclerView, both set once in the constructor.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextPairBinding noRecord;

  @NonNull
  public final RecyclerView recyclerView;

  public RecyclerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextPairBinding noRecord, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noRecord = noRecord;
    this.recyclerView = recyclerView;
  }
}
