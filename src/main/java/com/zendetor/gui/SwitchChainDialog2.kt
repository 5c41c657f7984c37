/*
 * Answers a WalletConnect chain-switch request for the topic and chain id passed in arguments. If
 * the requested chain is already current, it sends a success response and finishes the activity
 * without showing anything. Otherwise it shows the peer's URL and icon with the current and
 * requested chains. Connect calls setChainInfo with a ChainSwitchCallback, while cancel and close
 * send a failed response with code -32050 on the stored topic. Detaching from a
 * WalletConnectDialogActivity finishes that activity.
 */
package com.zendetor.gui

import android.annotation.SuppressLint
import android.view.View
import coil.load
import coil.transform.CircleCropTransformation
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.ui.wallet_connect.WalletConnectDialogActivity
import com.zendetor.network.ParticleNetworkAuth.setChainInfo
import com.zendetor.walletconnect.ParticleWalletConnect
import com.zendetor.walletconnect.jsonrpc.JsonRpcError
import com.zendetor.walletconnect.models.WCPeerMeta

class SwitchChainDialog2 : BaseBindingFragment<ConnectSwitchChainBinding>(R.layout.pn_fragment_connect_switch_chain) {
    companion object
    private var peerMeta: WCPeerMeta? = null
    lateinit var topic: String
    private var chainId: Long = 0

    /**
     * Used by the close button. The response is sent before dismiss, and onDetach then finishes
     * the host activity.
     */
    private fun dismissDialog(view: View) {
        ParticleWalletConnect.sendFailedResponse(
            topic, JsonRpcError(-32050, "Request rejected")
        )
        dismiss()
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        peerMeta = arguments?.getParcelable("peer_meta")
        // The !! throws if "topic" is missing.
        topic = arguments?.getString("topic")!!
        // A missing "chain_id" key reads as 0, and only null arguments throw.
        chainId = arguments?.getLong("chain_id")!!
        val currentChainInfo = ParticleNetwork.getChainInfo()
        if (currentChainInfo.chainId.value() == chainId) {
            // same chain, approve directly
            ParticleWalletConnect.sendSuccessResponse(topic, null)
            // Returning here leaves every view unbound, so the switch screen is never filled for a
            // matching chain.
            requireActivity().finish()
            return
        }
        binding.tvUrl.text = peerMeta!!.url
        // Takes the first icon, so a null or empty icons list throws.
        binding.icon.load(peerMeta!!.icons!![0]) {
            transformations(CircleCropTransformation())
        }
        val chainInfo = TokenIconProvider.getChainInfoById(chainId)
        binding.ivFromChain.load(TokenIconProvider.getChainIconId(currentChainInfo))
        binding.ivToChain.load(TokenIconProvider.getChainIconId(chainInfo))
        binding.tvFromChain.text = "${currentChainInfo.chainName} ${currentChainInfo.chainId}"
        binding.tvToChain.text = "${chainInfo.chainName} ${chainInfo.chainId}"
    }

    override fun onDetach() {
        super.onDetach()
        // Covers both the close path and any other removal, so the host never stays open without
        // this fragment.
        if (activity is WalletConnectDialogActivity) {
            activity?.finish()
        }
    }

    override fun setListeners() {
        binding.close.setOnClickListener(::dismissDialog)
        // Resolved once from chainId when listeners are set, so a click always targets this chain.
        val chainInfo = TokenIconProvider.getChainInfoById(chainId)
        setOnSafeClick(binding.btConnect) {
            ParticleNetwork.setChainInfo(chainInfo, ChainSwitchCallback(this, chainInfo))
        }
        setOnSafeClick(binding.btCancel) {
            ParticleWalletConnect.sendFailedResponse(
                topic, JsonRpcError(-32050, "Request rejected")
            )
            requireActivity().finish()
        }
    }
}
