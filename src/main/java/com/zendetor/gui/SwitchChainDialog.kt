/*
 * Screen asking the user to move from the current chain to the chain a host requests, showing the
 * host's favicon and both chains' icons and names. initView reads "host" and "chain_id" from the
 * arguments and closes at once if the current chain already matches. The buttons report onConfirm
 * or onCancel to listener and then dismiss.
 */
package com.zendetor.gui

import android.view.View
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.zendetor.base.ParticleNetwork

internal class SwitchChainDialog :
    BaseBindingFragment<ConnectSwitchChainBinding>(R.layout.pn_fragment_connect_switch_chain) {
    private var host: String? = null
    private var chainId: Long = 0L
    /**
     * Optional. If no listener is set, every button still dismisses the screen, but nothing is
     * notified.
     */
    var listener: SwitchChainListener? = null

    private fun onCloseClick(view: View) {
        listener?.onCancel()
        dismissAllowingStateLoss()
    }

    override fun initView() {
        super.initView()

        host = arguments?.getString("host")
        // Bundle.getLong yields 0L when "chain_id" is absent, so !! throws only when the arguments
        // themselves are null.
        chainId = arguments?.getLong("chain_id")!!
        val currentChainInfo = ParticleNetwork.getChainInfo()
        // If the user is already on the target chain, the screen closes without calling listener
        // and before any view is filled.
        if (currentChainInfo.chainId.value() == chainId) {
            dismissAllowingStateLoss()
            return
        }

        // Throws if "host" was not supplied.
        binding.tvWebSite.text = host!!
        val faviconView = binding.iconView
        val faviconUrl = ExplorerUrls.getFaviconUrl(host!!)
        // The placeholder and the error image share one drawable, so a failed favicon looks the
        // same as one still loading.
        Coil.imageLoader(faviconView.context).enqueue(
            ImageRequest.Builder(faviconView.context)
                .transformations(CircleCropTransformation())
                .placeholder(R.drawable.pn_fav_empty)
                .error(R.drawable.pn_fav_empty)
                .data(faviconUrl)
                .target(faviconView)
                .build()
        )

        val targetChainInfo = ChainWalletHelper.getChainInfoById(chainId)

        val fromChainView = binding.ivFromChainView
        Coil.imageLoader(fromChainView.context).enqueue(
            ImageRequest.Builder(fromChainView.context)
                .data(ChainWalletHelper.getChainIconId(currentChainInfo))
                .target(fromChainView)
                .build()
        )
        val toChainView = binding.ivToChainView
        Coil.imageLoader(toChainView.context).enqueue(
            ImageRequest.Builder(toChainView.context)
                .data(ChainWalletHelper.getChainIconId(targetChainInfo))
                .target(toChainView)
                .build()
        )

        // Each label is the chain name followed by the string form of its chainId.
        binding.tvFromChainName.text = "${currentChainInfo.chainName} ${currentChainInfo.chainId}"
        binding.tvToChainName.text = "${targetChainInfo.chainName} ${targetChainInfo.chainId}"
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun setListeners() {
        // Close and cancel both report onCancel. Every listener call happens before the dismiss.
        binding.closeView.setOnClickListener { onCloseClick(it) }
        binding.btConnectView.setOnSafeClick {
            listener?.onConfirm()
            dismissAllowingStateLoss()
        }
        binding.btCancelView.setOnSafeClick {
            listener?.onCancel()
            dismissAllowingStateLoss()
        }
    }

    companion object
}
