/*
 * Abstract data-binding holder for a receive sheet with a QR image, a card button, a view pager
 * and two page-indicator points. The constructor stores ten view arguments under layout-style
 * names and stores seven of them again under descriptive aliases, so each aliased pair is one view
 * object.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ReceiveQrBinding extends ViewDataBinding {
    @NonNull
    public final MaterialCardView btQR;

    @NonNull
    public final AppCompatImageView close;

    @NonNull
    public final MaterialCardView desk;

    /**
     * In ReceiveQrBindingImpl this is slot 0 of the bindings array, the layout root.
     */
    @NonNull
    public final FrameLayout errMsgLayout;

    @NonNull
    public final ShapeableImageView ivPoint1;

    @NonNull
    public final ShapeableImageView ivPoint2;

    @NonNull
    public final ImageView ivQr;

    @NonNull
    public final LinearLayout llQR;

    @NonNull
    public final RelativeLayout rlPointContainer;

    @NonNull
    public final ViewPager viewPager;

    /*
     * The same views under the names the WalletConnect tab sheet uses.
     */
    @NonNull
    public final MaterialCardView deskCard;

    @NonNull
    public final RelativeLayout pointContainer;

    @NonNull
    public final ShapeableImageView pointIcon1;

    @NonNull
    public final ShapeableImageView pointIcon2;

    @NonNull
    public final MaterialCardView qrButton;

    @NonNull
    public final LinearLayout qrContainer;

    @NonNull
    public final ImageView qrImage;

    /**
     * The argument order matches the Impl's slot casts: btQR 5, close 3, desk 6, errMsgLayout 0,
     * points 11 and 12, ivQr 8, llQR 7, rlPointContainer 10, rlTitle 2, rlWcTitle 4, viewPager 9.
     * Several arguments share a type, so a reorder still compiles but binds the wrong view.
     */
    public ReceiveQrBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialCardView btQR,
                               AppCompatImageView close, MaterialCardView desk, FrameLayout errMsgLayout,
                               ShapeableImageView ivPoint1, ShapeableImageView ivPoint2, ImageView ivQr,
                               LinearLayout llQR, RelativeLayout rlPointContainer, RelativeLayout rlTitle,
                               MaterialCardView rlWcTitle, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btQR = btQR;
        this.close = close;
        this.desk = desk;
        this.errMsgLayout = errMsgLayout;
        this.ivPoint1 = ivPoint1;
        this.ivPoint2 = ivPoint2;
        this.ivQr = ivQr;
        this.llQR = llQR;
        this.rlPointContainer = rlPointContainer;
        this.viewPager = viewPager;
        // The aliases take the same arguments as the fields above, so deskCard is desk, qrButton
        // is btQR, and so on. Both sides are final, so each pair stays identical.
        this.deskCard = desk;
        this.pointContainer = rlPointContainer;
        this.pointIcon1 = ivPoint1;
        this.pointIcon2 = ivPoint2;
        this.qrButton = btQR;
        this.qrContainer = llQR;
        this.qrImage = ivQr;
    }

}
