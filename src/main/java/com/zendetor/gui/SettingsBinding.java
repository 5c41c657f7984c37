/*
 * Binds the settings screen: a root, an optional included layout, a toolbar and title, and rows
 * for security, wallet manager, address book, currency, connected sites, language and appearance,
 * plus contact and version texts. All 27 id-mapped views are passed to MenuListBinding in its own
 * argument order, which differs from slot order. No variables are declared, so the dirty flag only
 * marks a pending rebind, which executeBindings clears.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SettingsBinding extends MenuListBinding {

    /**
     * Slot 0 is the root and slot 1 the include, so these ids take slots 2 to 28.
     */
    public static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        viewIds.put(R.id.toolbar, 2);
        viewIds.put(R.id.tvTitle, 3);
        viewIds.put(R.id.rlSecurity, 4);
        viewIds.put(R.id.rlSecurityManager, 5);
        viewIds.put(R.id.ivSecurityManager, 6);
        viewIds.put(R.id.ivSecurityDot, 7);
        viewIds.put(R.id.rlWalletManager, 8);
        viewIds.put(R.id.ivWalletManager, 9);
        viewIds.put(R.id.viewManagerWalletDivider, 10);
        viewIds.put(R.id.rlAddressBook, 11);
        viewIds.put(R.id.ivAddressBook, 12);
        viewIds.put(R.id.rlCurrency, 13);
        viewIds.put(R.id.ivCurrency, 14);
        viewIds.put(R.id.tvCurrency, 15);
        viewIds.put(R.id.ivForward, 16);
        viewIds.put(R.id.rlConnectedSite, 17);
        viewIds.put(R.id.ivConnectedSite, 18);
        viewIds.put(R.id.rlLanguage, 19);
        viewIds.put(R.id.ivLanguage, 20);
        viewIds.put(R.id.tvLanguage, 21);
        viewIds.put(R.id.ivForwardLan, 22);
        viewIds.put(R.id.rlAppearance, 23);
        viewIds.put(R.id.ivAppearance, 24);
        viewIds.put(R.id.tvAppearance, 25);
        viewIds.put(R.id.ivAppearanceForward, 26);
        viewIds.put(R.id.tvConnectUs, 27);
        viewIds.put(R.id.tv_version, 28);
    }

    public SettingsBinding(DataBindingComponent bindingComponent, View root) {
        // 29 covers slots 0 to 28.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, null, viewIds));
    }
    public SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow MenuListBinding's order, not slot order: the first is the address book
        // icon from slot 12 and the last is the divider from slot 10. Each cast must match the
        // layout's element type, so slot 5 (rlSecurityManager) must be a FrameLayout and slots 16,
        // 22 and 26 must be AppCompatImageViews, or construction throws ClassCastException. Adding
        // a view needs a new slot, an id entry, a larger array size and a matching argument.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[28]
            , (android.view.View) bindings[10]
            );
        // Slot 1 is null when the include is absent; the returned binding is not kept.
        if (bindings[1] != null) {
            IncludedLayoutBinding.bind((View) bindings[1]);
        }
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Every id is reported as set and nothing is stored.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all executeBindings does here.
            dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
