/*
 * Base binding for a row made of an icon, a RelativeLayout container and a text label, each stored
 * in a public final field from the constructor's arguments.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractTokenLanguageBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.RelativeLayout container;
    @NonNull
    public final android.widget.TextView label;

    public AbstractTokenLanguageBinding(
            @Nullable Object bindingComponent,
            @NonNull View root,
            int localFieldCount,
            @NonNull android.widget.ImageView icon,
            @NonNull android.widget.RelativeLayout container,
            @NonNull android.widget.TextView label
    ) {
        // The superclass is set up first, and the three view fields are assigned after it and
        // never change.
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.container = container;
        this.label = label;
    }

}
