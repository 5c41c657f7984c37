/*
 * Turns a model name into a buffer by having the fragment read the asset at "models/" plus that
 * name.
 */
package com.zendetor.gui

import com.zendetor.gui.ui.nft_detail.evm.EvmWalletNftDetailFragment
import java.nio.Buffer

class ModelUriResolver(
    private val fragment: EvmWalletNftDetailFragment
) : Function1<String, Buffer> {

    override fun invoke(p1: String): Buffer =
        fragment.readAssetBuffer("models/$p1")
}
