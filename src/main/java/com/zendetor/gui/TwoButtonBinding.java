package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Holds a dialog with two buttons and an icon.
 */
public abstract class TwoButtonBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton positiveButton;

    @NonNull
    public final AppCompatButton negativeButton;

    @NonNull
    public final AppCompatImageView iconImage;

    /**
     * leftButton is stored as positiveButton and rightButton as negativeButton, so the left and
     * right positions decide the roles.
     */
    public TwoButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               AppCompatButton leftButton, AppCompatButton rightButton,
                               AppCompatImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.positiveButton = leftButton;
        this.negativeButton = rightButton;
        this.iconImage = imageView;
    }

}
