/*
 * Concrete binding for the wallet name dialog: it maps seven slots and passes the buttons, close
 * icon, name field, frame and rounded info layout to WalletNameDialogBinding. It then binds an
 * optional included layout and schedules a rebind. setVariable recognises only id 5, and no view
 * depends on data, so each rebind just resets the dirty flag.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.collects.pkg.widget.customview.ShapeRelativeLayout;

public class WalletNameDialogBindingImpl2 extends WalletNameDialogBinding {
	
	public static final SparseIntArray sViewsWithIds;
	
	/**
	 * Every bit is set at creation; invalidateAll replaces it with 0x2, and executeBindings with
	 * zero.
	 */
	public long mDirtyFlags = -1L;
	
	static {
		sViewsWithIds = new SparseIntArray();
		// Slots 2 to 6 map to these ids; slot 0 is the frame passed on as walletInfo and slot 1 an
		// included layout, seven slots in all.
		sViewsWithIds.put(R.id.close, 2);
		sViewsWithIds.put(R.id.rlWalletInfo, 3);
		sViewsWithIds.put(R.id.etWalletName, 4);
		sViewsWithIds.put(R.id.btnCancel, 5);
		sViewsWithIds.put(R.id.btnConfirm, 6);
	}
	
	public WalletNameDialogBindingImpl2(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
	}
	
	public WalletNameDialogBindingImpl2(DataBindingComponent bindingComponent,
			View root, Object[] bindings) {
		// Positional arguments: cancel (5), confirm (6), close icon (2), name field (4), frame
		// (0), info layout (3).
		super(bindingComponent, root, 0
				, (AppCompatButton) bindings[5]
				, (AppCompatButton) bindings[6]
				, (AppCompatImageView) bindings[2]
				, (EditText) bindings[4]
				, (FrameLayout) bindings[0]
				, (ShapeRelativeLayout) bindings[3]
				);
		// Clears the tag on the slot 0 frame, which the parent stored as walletInfo.
		this.walletInfo.setTag(null);
		// Slot 1 is null when the included layout is absent, so its binding is skipped then.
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
			// Any id other than 5 leaves the binding unchanged and returns false.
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
			// Nothing else runs here, since no view reads a variable.
			mDirtyFlags = 0;
		}
	}
}
