package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base for bindings of an icon and text layout. localFieldCount passes straight through to
 * ViewDataBinding.
 */
@SuppressWarnings("unchecked")
public abstract class IconTitleBinding extends ViewDataBinding {

    // the icon and text views are accepted but not kept by this binding
    public IconTitleBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull androidx.appcompat.widget.AppCompatImageView icon
        , @NonNull android.widget.TextView text
    ){
        super(bindingComponent, root, localFieldCount);
    }
}
