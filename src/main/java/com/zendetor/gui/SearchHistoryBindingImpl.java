/*
 * Concrete binding for the search history screen, which owns a nested binding for an included
 * empty-state layout. mapBindings fills an 11-slot array, using sIncludes for the included layout
 * at slot 1 and sViewsWithIds for views found by id. The constructor casts the slots into the base
 * fields, registers the nested binding and marks everything dirty. invalidateAll,
 * hasPendingBindings, executeBindings and setLifecycleOwner each also act on emptyView, so parent
 * and child stay in step.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SearchHistoryBindingImpl extends SearchHistoryBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // 11 is the slot count. The include entry says the root (slot 0) contains
        // pn_view_no_record at slot 1, which matches the NoRecordBinding cast in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[] {"pn_view_no_record"},
                new int[] {1}, new int[] { R.layout.pn_view_no_record});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.icon, 3);
        sViewsWithIds.put(R.id.etSearch, 4);
        sViewsWithIds.put(R.id.cancel, 5);
        sViewsWithIds.put(R.id.tvTitle, 6);
        sViewsWithIds.put(R.id.line, 7);
        sViewsWithIds.put(R.id.rlHistory, 8);
        sViewsWithIds.put(R.id.clearAll, 9);
        sViewsWithIds.put(R.id.recyclerView, 10);
    }

    /**
     * -1 sets every bit. Bit 0x1 marks an emptyView change and bit 0x2 is set by invalidateAll.
     */
    public long mDirtyFlags = -1L;


    public SearchHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }


    public SearchHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1: emptyView is the one observed field, id 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (com.zendetor.gui.NoRecordBinding) bindings[1]
            , (android.view.View) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        // Links emptyView to this binding as its container, so a rebind request from the child
        // goes through this parent. It must come after super, which assigns emptyView.
        setContainedBinding(this.emptyView);
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the 0x2 bit; the 0x1 bit is left for onChangeEmptyView to set.
            mDirtyFlags = 2L;
        }
        // Invalidates the child too, so both bindings rebind on the next pass.
        emptyView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The own flags are checked under this lock; the child is asked only after the lock is
            // released.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and value without storing anything.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is emptyView; any other id is not observed and returns false.
            case 0 :
                return onChangeEmptyView((com.zendetor.gui.NoRecordBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyView(NoRecordBinding EmptyView, int fieldId) {

        // Only fieldId 0 sets the 0x1 bit and reports a change; any other property id returns
        // false and leaves the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The flags are cleared, then the child's bindings run every time, because nothing
            // here decides whether emptyView needs them.
            mDirtyFlags = 0;
        }
        executeBindingsOn(emptyView);
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included layout the same lifecycle owner as this screen.
        emptyView.setLifecycleOwner(lifecycleOwner);
    }
    /* flag mapping
        flag 0 (0x1L): emptyView
        flag 1 (0x2L): null
    flag mapping end*/
}
