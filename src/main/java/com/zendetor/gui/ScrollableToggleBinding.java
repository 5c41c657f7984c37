/*
 * Abstract binding base for a scrollable layout with a badge image, an image, a list, a content
 * area and a close icon, all fixed at construction. It also carries a bindable ToggleViewModel:
 * getViewModel reads the field, while setViewModel is abstract, so each concrete subclass decides
 * how the model reaches the views.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ScrollableToggleBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatImageView close;

  @Bindable
  public ToggleViewModel mViewModel;

  public ScrollableToggleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView badgeImage, ImageView imageView, RecyclerView recyclerView,
      RelativeLayout contentLayout, NestedScrollView scrollView, AppCompatImageView close) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeImage = badgeImage;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.close = close;
  }

  @Nullable
  public ToggleViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable ToggleViewModel viewModel);
}
