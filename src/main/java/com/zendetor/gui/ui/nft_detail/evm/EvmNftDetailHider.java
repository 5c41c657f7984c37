/*
 * Responds to a NewAddressDialog confirmation by hiding the tvRecent view on the
 * EvmWalletNftDetailSendFragment passed at construction.
 */
package com.zendetor.gui.ui.nft_detail.evm;

import com.zendetor.gui.BindingFragment;
import com.zendetor.gui.NewAddressDialog;
import com.zendetor.gui.NftDetailSendBinding;

public final class EvmNftDetailHider implements NewAddressDialog.DialogCallback {
    public final EvmWalletNftDetailSendFragment fragment;

    public EvmNftDetailHider(EvmWalletNftDetailSendFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The fragment's binding is cast to NftDetailSendBinding, so it must be that type. Visibility
     * 4 is View.INVISIBLE, which keeps the view's layout space.
     */
    @Override
    public void onConfirmed() {
        BindingFragment bindingFragment = this.fragment;
        int defaultIndex = EvmWalletNftDetailSendFragment.defaultIndex;
        ((NftDetailSendBinding) bindingFragment.getBinding()).tvRecent.setVisibility(4);
    }
}
