/*
 * Binds the centered empty-state layout: a GIF icon, the root, a title, and a subtitle fed from
 * mText. Bit 0x1 marks a new mText from setVariable and bit 0x2 marks a full refresh from
 * invalidateAll. executeBindings takes and clears both bits under the lock, loads the icon only on
 * 0x2 and sets the subtitle on either bit.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CenterNoRecordBinding extends CenterNoRecordBaseBinding {

    public static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        viewIds.put(R.id.tv_no_record_title, 3);
    }
    public final android.widget.ImageView ivIcon;

    public CenterNoRecordBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIds));
    }
    public CenterNoRecordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.ivIcon = (android.widget.ImageView) bindings[1];
        // The icon, root and subtitle were found by their binding tags, which are cleared once the
        // views are held.
        this.ivIcon.setTag(null);
        this.rootLayout.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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
        // Only variable id 11 is handled; any other id returns false.
        if (11 == variableId) {
            this.mText = (java.lang.String) variable;
            synchronized(this) {
                // OR keeps a pending 0x2, so text set before the first pass does not skip the icon
                // load.
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(11);
            requestRebind();
        }
        else {
            variableSet = false;
        }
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
        long dirtyFlags = 0;
        // Copying and then zeroing under the lock means a setVariable during this pass sets a
        // fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String text = mText;

        if ((dirtyFlags & 0x2L) != 0) {
            ImageBindingAdapters.loadGif(this.ivIcon,
                AppCompatResources.getDrawable(this.ivIcon.getContext(), R.drawable.pn_gf_empty));
        }
        // Mask 0x3 fires on either bit: flags 0x1 update only the text, while flags 0x2 also
        // reload the icon. A null mText is passed to setText as is.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, text);
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
