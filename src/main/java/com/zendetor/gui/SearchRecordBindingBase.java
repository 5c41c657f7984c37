/*
 * Holds the token picker's views for a subclass to construct, including one included binding for
 * the empty state. The constructor forwards the component, root and local field count to
 * ViewDataBinding and stores the views. It takes seven views but fills eight fields, because
 * emptyView receives the same object as noRecordBinding. The ivClear parameter is stored under the
 * name clearButton.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding of the token picker: search field with its clear button, the list under pull-to-refresh,
 * and the included empty state (noRecordBinding, also emptyView).
 */
public abstract class SearchRecordBindingBase extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final TextValueBinding noRecordBinding;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor assigns the same instance here and to noRecordBinding, so either name reaches
   * the same empty-state views.
   */
  @NonNull
  public final TextValueBinding emptyView;

  protected SearchRecordBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etSearch,
      TextValueBinding noRecordBinding,
      ImageView ivClear,
      RecyclerView recyclerView,
      RelativeLayout contentLayout,
      SmartRefreshLayout refreshLayout,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.noRecordBinding = noRecordBinding;
    this.clearButton = ivClear;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.emptyView = noRecordBinding;
  }
}
