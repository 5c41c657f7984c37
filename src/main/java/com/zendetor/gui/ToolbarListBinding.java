/*
 * Abstract binding base for a list screen with a toolbar. It keeps the included empty-state
 * binding, the RecyclerView and the Toolbar, each set once in the constructor after
 * ViewDataBinding receives the component, root and local field count.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolbarListBinding extends ViewDataBinding {
  @NonNull
  public final TextPairBinding noRecord;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  public ToolbarListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextPairBinding noRecord, RecyclerView recyclerView, Toolbar toolbar, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noRecord = noRecord;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
}
