/*
 * A function object that maps a model path to a Buffer read from the fragment's assets under
 * models/.
 */
package com.zendetor.gui

import com.zendetor.gui.ui.nft_detail.sol.SolWalletNftDetailFragment
import java.nio.Buffer

class ModelBufferLoader(
    private val fragment: SolWalletNftDetailFragment
) : (String) -> Buffer {
    override fun invoke(path: String): Buffer {
        return fragment.readAssetBuffer("models/$path")
    }
}
