/*
 * A token options dialog fragment. initView reads the token address from the arguments. The hide
 * row defers to the listener, while the info row closes the dialog and opens the token's explorer
 * page.
 */
package com.zendetor.gui

import android.net.Uri
import com.blankj.utilcode.util.LogUtils
import com.zendetor.base.ParticleNetwork
import com.zendetor.network.ParticleNetworkAuth.loadURI

class TokenOptionsFragment :
    BaseBindingFragment<TokenOptBinding>(R.layout.pn_dialog_fragment_token_opt) {

    var tokenAddress: String? = null
    var listener: ActionCallback2? = null

    override fun initView() {
        super.initView()
        tokenAddress = arguments?.getString("tokenAddress")
    }

    override fun setListeners() {
        super.setListeners()
        // With no listener set, the tap does nothing.
        binding.llHiddenToken.setOnSafeClick {
            listener?.onAction()
        }

        binding.llTokenInfo.setOnSafeClick {
            dismissAllowingStateLoss()
            // Requires the tokenAddress argument; if it is absent, the call throws here.
            val url = ExplorerUrls.getTokenUrl(tokenAddress!!)
            LogUtils.d("url = $url")
            ParticleNetwork.loadURI(requireContext(), Uri.parse(url))
        }
    }

    companion object {

    }
}
