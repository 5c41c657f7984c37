package com.zendetor.gui.ui.send.fragment;

import com.zendetor.gui.NewAddressDialog;

public final class EvmSendFragmentCallback implements NewAddressDialog.DialogCallback {
    public final WalletEvmSendFragment fragment;

    public EvmSendFragmentCallback(WalletEvmSendFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Hides the address hint on the fragment given at construction.
     */
    @Override
    public void onConfirmed() {
        fragment.hideAddressHint();
    }
}
