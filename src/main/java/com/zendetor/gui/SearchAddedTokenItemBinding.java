/*
 * Abstract binding for a token search row that holds three bindable inputs (a joined SPL token
 * record, a TokenInfoViewModel2 and a position) plus the token icon view. inflate builds an
 * instance from the pn_item_wallet_search_added_token layout with the default binding component,
 * and subclasses implement the three setters.
 */
package com.zendetor.gui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo;

public abstract class SearchAddedTokenItemBinding extends ViewDataBinding {
  @Bindable
  public SplTokenJoinTokenInfo mTokenInfo;

  @Bindable
  public TokenInfoViewModel2 mTokenViewModel;

  /**
   * Boxed, so null means no position has been set yet.
   */
  @Bindable
  public Integer mPosition;

  @NonNull
  public final ImageView tokenIcon;

  public SearchAddedTokenItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView tokenIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tokenIcon = tokenIcon;
  }

  @NonNull
  public static SearchAddedTokenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    // inflateInternal inflates the layout and creates the binding for it; with attachToRoot false,
    // root only supplies layout parameters and the new view is not added to it.
    return ViewDataBinding.<SearchAddedTokenItemBinding>inflateInternal(inflater, R.layout.pn_item_wallet_search_added_token, root, attachToRoot, component);
  }

  @Nullable
  public SplTokenJoinTokenInfo getTokenInfo() {
    return mTokenInfo;
  }

  public abstract void setTokenInfo(@Nullable SplTokenJoinTokenInfo tokenInfo);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public TokenInfoViewModel2 getTokenViewModel() {
    return mTokenViewModel;
  }

  public abstract void setTokenViewModel(@Nullable TokenInfoViewModel2 tokenViewModel);
}
