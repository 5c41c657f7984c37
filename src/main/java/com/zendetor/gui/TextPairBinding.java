/*
 * Abstract data-binding base for a layout with a RelativeLayout container and two bindable
 * strings. A concrete subclass supplies both setters, and the values sit in the public
 * mPrimaryText and mSecondaryText fields.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.RelativeLayout container;
    @Bindable public String mPrimaryText;
    @Bindable public String mSecondaryText;

    public TextPairBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull android.widget.RelativeLayout container
    ){
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }
    public abstract void setPrimaryText(@Nullable String PrimaryText);

    public abstract void setSecondaryText(@Nullable String SecondaryText);
}
