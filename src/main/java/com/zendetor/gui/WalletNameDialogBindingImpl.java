/*
 * Concrete binding for a dialog layout with a title, a close icon, content text and a close
 * button, built on WalletInfoBinding. It maps six slots, clears a tag, binds an optional included
 * layout and schedules a rebind. setVariable recognises only id 5, and executeBindings updates no
 * view and just clears the dirty flag.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class WalletNameDialogBindingImpl extends WalletInfoBinding {
	
	public static final SparseIntArray sViewsWithIds;
	
	/**
	 * Every bit is set so the binding is pending from creation; invalidateAll then sets 0x2.
	 */
	public long mDirtyFlags = -1L;
	
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tvTitle, 2);
		sViewsWithIds.put(R.id.close, 3);
		sViewsWithIds.put(R.id.tvContent, 4);
		sViewsWithIds.put(R.id.btClose, 5);
	}
	
	public WalletNameDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
	}
	
	public WalletNameDialogBindingImpl(DataBindingComponent bindingComponent,
			View root, Object[] bindings) {
		// Arguments are positional against the parent constructor: close button (5), close icon
		// (3), frame (0), content (4), title (2).
		super(bindingComponent, root, 0
				, (AppCompatButton) bindings[5]
				, (AppCompatImageView) bindings[3]
				, (FrameLayout) bindings[0]
				, (TextView) bindings[4]
				, (TextView) bindings[2]
				);
		this.root.setTag(null);
		// Slot 1 is bound only when the included layout is present in the inflated view.
		if (bindings[1] != null) {
			ImageBinding.bind((View) bindings[1]);
		}
		setRootTag(root);
		invalidateAll();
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
	public void invalidateAll() {
		synchronized(this) {
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}
	
	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// A value that is not a String throws ClassCastException at the cast below, even though
		// the value is then discarded.
		if (5 == variableId) {
			// accepted as a String but not bound to any view
			String value = (String) variable;
		} else {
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
			// Clearing the flag is the whole rebind, because no view reads data.
			mDirtyFlags = 0;
		}
	}
}
