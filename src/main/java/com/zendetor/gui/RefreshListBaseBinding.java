/*
 * Abstract holder for a pull-to-refresh list: an included NoRecordBinding for the empty state, a
 * RecyclerView, and the SmartRefreshLayout around it.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class RefreshListBaseBinding extends ViewDataBinding {
  /**
   * This is a child binding; RefreshListBinding registers it with setContainedBinding and forwards
   * invalidation and execution to it.
   */
  public final NoRecordBinding includedBinding;

  public final RecyclerView recyclerView;

  public final SmartRefreshLayout refreshLayout;

  public RefreshListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NoRecordBinding includedBinding, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includedBinding = includedBinding;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }
}
