/*
 * Abstract holder for a toolbar list: an included empty-state CenterNoRecordBaseBinding, a
 * RecyclerView and a Toolbar. The title text and divider views passed in are not kept.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolbarListBaseBinding extends ViewDataBinding {
  /**
   * Typed as the base class so that any CenterNoRecordBaseBinding subclass can fill it.
   */
  public final CenterNoRecordBaseBinding noRecordBinding;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  public ToolbarListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CenterNoRecordBaseBinding noRecordBinding, RecyclerView recyclerView, Toolbar toolbar,
      TextView tvTitle, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noRecordBinding = noRecordBinding;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
}
