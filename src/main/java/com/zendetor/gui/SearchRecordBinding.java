/*
 * Concrete binding for a search screen that embeds the no-record layout as a child binding. It
 * sits next to a search field, a clear button, a refresh layout, a RecyclerView and a toolbar. It
 * holds no data of its own and mainly keeps the child in step. Invalidation, pending-binding
 * checks, the lifecycle owner and executeBindings all forward to noRecordBinding, and a change
 * reported by the child marks this binding dirty.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SearchRecordBinding extends SearchRecordBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Declares that the view in slot 1 holds one include of pn_view_no_record whose binding
        // belongs in slot 4. mapBindings creates that child binding and stores it there, and the
        // array size of 10 matches the slot count.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1
                , new String[] {"pn_view_no_record"}
                , new int[] {4}
                , new int[] {
                        R.layout.pn_view_no_record
                });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.et_search, 6);
        sViewsWithIds.put(R.id.iv_clear, 7);
        sViewsWithIds.put(R.id.smart_refresh, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
    }

    public long dirtyFlags = -1L;

    public SearchRecordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public SearchRecordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves local field 0 for the included child binding, which
        // onFieldChange handles. Slot 4 holds that child binding object rather than a view.
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
                , (TextValueBinding) bindings[4]
                , (android.widget.ImageView) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[9]
                , (android.widget.RelativeLayout) bindings[2]
                , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[8]
                , (androidx.appcompat.widget.Toolbar) bindings[5]
        );
        // Registers the child as a contained binding, linking it to this binding as its parent.
        setContainedBinding(this.noRecordBinding);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        ((android.widget.LinearLayout) bindings[1]).setTag(null);
        if (bindings[3] != null) {
            IncludedViewBinding.bind((View) bindings[3]);
        }
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full pass here also refreshes its views.
        noRecordBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (noRecordBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        noRecordBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeB((TextValueBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) of the child is recorded, as bit 0x1. Any other field
     * id returns false.
     */
    private boolean onChangeB(TextValueBinding B, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the child's own pending bindings as part of this pass, after this binding's flags
        // are cleared.
        ViewDataBinding.executeBindingsOn(noRecordBinding);
    }
}
