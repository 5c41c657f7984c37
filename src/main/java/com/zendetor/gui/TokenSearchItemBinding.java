/*
 * Abstract binding for a token search row: it holds the token record, the view model and the row
 * index as bindable variables and exposes the token icon. inflate builds the binding from its
 * layout with the default component; a concrete subclass implements the three setters.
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

/**
 * pn_item_wallet_search_token.xml
 */
public abstract class TokenSearchItemBinding extends ViewDataBinding {
 /**
  * The getter and setter use the name tokenInfo, while the field is mTokeninfo.
  */
 @Bindable
 public SplTokenJoinTokenInfo mTokeninfo;

 @Bindable
 public TokenInfoViewModel2 mViewModel;

 /**
  * Boxed, so an unset index is null rather than zero.
  */
 @Bindable
 public Integer mIndex;

 @NonNull
 public final ImageView tokenIcon;

 public TokenSearchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
	 ImageView tokenIcon) {
	 super(_bindingComponent, _root, _localFieldCount);
	 this.tokenIcon = tokenIcon;
 }

 /**
  * Passing attachToRoot as true adds the row to root at once; a RecyclerView adapter passes false
  * and lets the list attach it.
  */
 public static TokenSearchItemBinding inflate(@NonNull LayoutInflater inflater,
	 @Nullable ViewGroup root, boolean attachToRoot) {
	 // The app-wide default component is null unless one was set through DataBindingUtil.
	 DataBindingComponent component = DataBindingUtil.getDefaultComponent();
	 return ViewDataBinding.<TokenSearchItemBinding>inflateInternal(inflater, R.layout.pn_item_wallet_search_token, root, attachToRoot, component);
 }

 @Nullable
 public SplTokenJoinTokenInfo getTokenInfo() {
	 return mTokeninfo;
 }

 public abstract void setTokenInfo(@Nullable SplTokenJoinTokenInfo tokenInfo);

 @Nullable
 public TokenInfoViewModel2 getViewModel() {
	 return mViewModel;
 }

 @Nullable
 public Integer getIndex() {
	 return mIndex;
 }

 public abstract void setViewModel(@Nullable TokenInfoViewModel2 viewModel);

 public abstract void setIndex(@Nullable Integer index);
}
