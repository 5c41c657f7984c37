/*
 * Responds to a NewAddressDialog confirmation by hiding the tvRecent view on the
 * SolWalletNftDetailSendFragment passed at construction.
 */
package com.zendetor.gui.ui.nft_detail.sol;

import com.zendetor.gui.BindingFragment;
import com.zendetor.gui.NewAddressDialog;
import com.zendetor.gui.NftSendBinding;

public final class SolNftDetailHider implements NewAddressDialog.DialogCallback {
    public final SolWalletNftDetailSendFragment fragment;

    public SolNftDetailHider(SolWalletNftDetailSendFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The binding is cast to NftSendBinding. Visibility 4 is View.INVISIBLE, so the view stays in
     * the layout.
     */
    @Override
    public void onConfirmed() {
        BindingFragment bindingFragment = fragment;
        int noFlag = SolWalletNftDetailSendFragment.NO_FLAG;
        ((NftSendBinding) bindingFragment.getBinding()).tvRecent.setVisibility(4);
    }
}
