/*
 * Abstract holder for a QR dialog; the constructor takes the close icon, root frame and QR image
 * but keeps only the frame, as frameLayout.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class QrBaseBinding extends ViewDataBinding {
    public final FrameLayout frameLayout;

    public QrBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView close
        , android.widget.FrameLayout frameLayout
        , android.widget.ImageView ivQr
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
    }
}
