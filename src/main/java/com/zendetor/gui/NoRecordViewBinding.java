/*
 * Concrete binding for the empty-record view: it shows a GIF from pn_gf_empty in emptyIcon and
 * caller-supplied text in the label of its TextValueBinding base. Setting the text through
 * setVariable or setText raises one dirty bit and requests a rebind. executeBindings then applies
 * only what those bits say changed.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class NoRecordViewBinding extends TextValueBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_no_record_title, 3);
    }

    // views
    @NonNull
    public final android.widget.ImageView emptyIcon;

    /**
     * Bit 0x1 means the text changed and bit 0x2 means a full invalidation. The starting value of
     * -1 becomes 0x2 in the constructor.
     */
    public long dirtyFlags = -1L;

    public NoRecordViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    public NoRecordViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.emptyIcon = (android.widget.ImageView) bindings[1];
        this.emptyIcon.setTag(null);
        this.container.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 11 is accepted, and it must be a String or the cast throws. Any other
        // id returns false.
        if (11 == variableId) {
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers under id 11, the same id setVariable accepts, before scheduling a
        // pass.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        String text = this.mText;
        // The GIF depends only on bit 0x2, so it loads at construction and after each
        // invalidateAll, but not when only the text changed.
        if ((dirtyFlags & 0x2L) != 0) {

                ImageBindingAdapters.loadGif(this.emptyIcon,
                        AppCompatResources.getDrawable(this.emptyIcon.getContext(), R.drawable.pn_gf_empty));
        }
        // Mask 0x3 covers both bits: after setText (0x1) only the label updates, and after
        // invalidateAll (0x2) the label is rewritten along with the icon.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, text);
        }
    }
}
