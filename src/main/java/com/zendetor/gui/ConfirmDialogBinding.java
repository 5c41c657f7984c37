/*
 * Abstract data-binding holder for a confirm dialog. The constructor hands binding setup to
 * ViewDataBinding and keeps five of its view arguments as public final fields, which callers read
 * directly.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ConfirmDialogBinding extends ViewDataBinding {
    @NonNull
    public final Button confirmButton;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final AppCompatImageView closeIcon;

    @NonNull
    public final TextView dialogTitleText;

    /**
     * ivClose is stored as closeIcon and titleText as dialogTitleText, and the other kept views
     * use their argument names. The argument order must match the caller's view order, because
     * several arguments share a type.
     */
    public ConfirmDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   Button confirmButton, Button cancelButton, TextView messageText,
                                   AppCompatImageView ivClose, RelativeLayout rlTitle,
                                   TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.messageText = messageText;
        this.closeIcon = ivClose;
        this.dialogTitleText = titleText;
    }

}
