/*
 * Base for a label-and-value row. It keeps the container and label views, declares a bindable
 * mText, and serves mText through getEmptyText, which it overrides from NoRecordBinding.
 * Subclasses supply setText.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class TextValueBinding extends NoRecordBinding {
    @NonNull
    public final TextView label;

    @NonNull
    public final RelativeLayout container;
    @Bindable
    public String mText;

    public TextValueBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               RelativeLayout container, TextView label, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.label = label;
    }

    /**
     * getEmptyText reads mText directly, so it returns null until a subclass implementation stores
     * a value there.
     */
    public abstract void setText(@Nullable String text);

    @Nullable
    @Override
    public String getEmptyText() {
        return mText;
    }

}
