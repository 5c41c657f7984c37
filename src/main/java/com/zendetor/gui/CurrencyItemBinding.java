/*
 * Abstract binding for a currency list row; the constructor takes the selection icon and currency
 * text but keeps neither, so this type gives no field for them.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class CurrencyItemBinding extends ViewDataBinding {
 public CurrencyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
	 AppCompatImageView ivSelectStatus, TextView tvCurrency) {
	 super(_bindingComponent, _root, _localFieldCount);
 }
}
