/*
 * Acts as a function from a model name to the buffer that the fragment reads from the asset path
 * models/<name>.
 */
package com.zendetor.gui

import com.zendetor.gui.ui.nft_detail.evm.EvmWalletNftDetailFragment

import java.nio.Buffer

class ModelBufferLoader2(private val fragment: EvmWalletNftDetailFragment) : (String) -> Buffer {
    override fun invoke(modelName: String): Buffer {
        return fragment.readAssetBuffer("models/$modelName")
    }

}
