package com.zendetor.gui

import com.zendetor.gui.ui.nft_detail.sol.SolWalletNftDetailSendFragment
import java.nio.Buffer

/** Loads a model buffer from the "models/" folder through the fragment. */
internal class ModelUriLoader(private val fragment: SolWalletNftDetailSendFragment) :
    (String) -> Buffer {
    /**
     * For example, uri "x" is loaded as "models/x", with no checks on the uri.
     */
    override fun invoke(uri: String): Buffer {
        return fragment.loadAssetBuffer("models/$uri")
    }
}
