/*
 * Abstract data-binding holder for a two-button sheet with an icon, exposing each of its three
 * views under two field names.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class TwoButtonBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton positiveButton;

    @NonNull
    public final AppCompatButton negativeButton;

    @NonNull
    public final AppCompatImageView iconImage;

    /*
     * The same views under the names the delete-key sheet uses.
     */
    @NonNull
    public final AppCompatButton btCancel;

    @NonNull
    public final AppCompatButton btConfirm;

    @NonNull
    public final AppCompatImageView ivClose;

    /**
     * leftButton becomes positiveButton and btCancel, rightButton becomes negativeButton and
     * btConfirm, and imageView becomes iconImage and ivClose. Each pair holds the same final
     * reference.
     */
    public TwoButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               AppCompatButton leftButton, AppCompatButton rightButton,
                               AppCompatImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.positiveButton = leftButton;
        this.negativeButton = rightButton;
        this.iconImage = imageView;
        this.btCancel = leftButton;
        this.btConfirm = rightButton;
        this.ivClose = imageView;
    }

}
