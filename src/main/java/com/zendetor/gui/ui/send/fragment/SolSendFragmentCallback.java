/*
 * Passes a NewAddressDialog confirmation on to the WalletSolSendFragment given at construction by
 * calling its hideAddHint method.
 */
package com.zendetor.gui.ui.send.fragment;

import com.zendetor.gui.NewAddressDialog;

public final class SolSendFragmentCallback implements NewAddressDialog.DialogCallback {
    public final WalletSolSendFragment fragment;

    public SolSendFragmentCallback(WalletSolSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmed() {
        fragment.hideAddHint();
    }
}
