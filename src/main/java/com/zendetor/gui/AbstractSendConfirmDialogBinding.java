/*
 * Base binding for a send-confirmation dialog. Its constructor takes the close icon, two divider
 * views and the dialog's text views in a fixed order, and passes the binding component, root and
 * local field count to ViewDataBinding.
 */
package com.zendetor.gui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractSendConfirmDialogBinding extends ViewDataBinding {

    /**
     * Subclasses must pass the views in exactly this parameter order. SendConfirmDialogBinding
     * fills each argument from its own bindings array, so a reordering here must be matched there.
     */
    public AbstractSendConfirmDialogBinding(
            @Nullable Object bindingComponent,
            @NonNull View root,
            int localFieldCount,
            @NonNull android.widget.ImageView close,
            @NonNull android.view.View line1,
            @NonNull android.view.View line2,
            @NonNull android.widget.TextView title,
            @NonNull android.widget.TextView tvAmount,
            @NonNull android.widget.TextView tvAmountUsd,
            @NonNull android.widget.TextView tvFrom,
            @NonNull androidx.appcompat.widget.AppCompatTextView tvFromWallet,
            @NonNull android.widget.TextView tvNetworkFree,
            @NonNull android.widget.TextView tvSend,
            @NonNull android.widget.TextView tvTo,
            @NonNull androidx.appcompat.widget.AppCompatTextView tvToWallet,
            @NonNull android.widget.TextView tvWallet
    ) {
        super(bindingComponent, root, localFieldCount);
    }

}
