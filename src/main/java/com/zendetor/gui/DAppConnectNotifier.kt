/*
 * Reduces the page url to its host, asks the key-value store whether that host is approved for the
 * browser, and if it is, hands the current wallet address to the page's injected provider. The
 * chain type picks the provider: window.ethereum for an EvmChain, window.solana for any other.
 */
package com.zendetor.gui

import com.google.gson.Gson
import com.zendetor.api.infrastructure.db.dao.KVType
import com.zendetor.api.service.DBService
import com.zendetor.base.EvmChain
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.ui.browser.DAppBrowserFragment
import java.net.URL

internal class DAppConnectNotifier(
    private val fragment: DAppBrowserFragment,
    private var url: String,
) {
    suspend fun run() {
        // approval is stored per host; the url is kept as it is when it cannot be parsed
        try {
            val host = URL(url).host
            // The field is overwritten, so a later call to run starts from the bare host.
            url = host
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // check for connection notification
        val isApproved =
            DBService.kvDao.isWebsiteApproved(KVType.DeepBrowserApprovedAddress.value, url)
        if (isApproved) {
            // The single address becomes a JSON array, for example ["0xabc"], which is placed
            // inside single quotes in the script.
            val connectedAddresses = Gson().toJson(listOf(ParticleNetwork.getWalletAddress()))
            if (ParticleNetwork.getChainInfo() is EvmChain) {
                fragment.binding.webView.evaluateJavascript(
                    "window.ethereum.onConnect('${connectedAddresses}')", null
                )
            } else {
                fragment.binding.webView.evaluateJavascript(
                    "window.solana.onConnect('${connectedAddresses}')", null
                )
            }
        }
    }
}
