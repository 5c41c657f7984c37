/*
 * Routes JSON requests that JavaScript in the page posts through this bridge to the wallet's
 * signing and connection handlers. postRequest parses each message with Gson into RequestData and
 * reads payload.method. EVM-style method names go to a new Web3RequestHandler, and Solana-style
 * names go to a new DAppRequestHandler. Both handlers are built from the same WebView, lifecycle
 * scope and FragmentManager given to the constructor. Connect, accounts and disconnect requests
 * first check ParticleNetwork.chainInfo, then continue in a coroutine. Unknown methods are
 * ignored, and errors are only printed.
 */
package com.zendetor.gui.ui.browser.webinterface

import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope

import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.zendetor.base.EvmChain
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.AccountsRequestLambda
import com.zendetor.gui.ApproveRequestCoroutine
import com.zendetor.gui.ConnectRequestHandler
import com.zendetor.gui.DAppRequestHandler
import com.zendetor.gui.Web3RequestHandler
import com.zendetor.gui.deleteApprovedOrigin
import com.zendetor.network.SignTypedDataVersion
import com.zennerio.browser.data.RequestData

import kotlinx.coroutines.launch

/**
 * 创建 WebAppInterface
 * @param webView WebView
 */
class WebAppInterface(
    private val webView: WebView,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val fm: FragmentManager
) {

    /**
     * One Gson instance is reused for every message this bridge receives.
     */
    val gson = Gson()

    /**
     * The annotation exposes the method to page JavaScript once this object is registered on the
     * WebView; Android calls it on a background thread, not the main thread.
     */
    @JavascriptInterface
    fun postRequest(json: String) {
        LogUtils.d("postRequest: $json")
        try {
            // Malformed JSON throws here, and the catch at the end swallows it, so the page gets
            // nothing back from this method.
            val requestData: RequestData = gson.fromJson(json, RequestData::class.java)
            val method = requestData.payload.method
            // Method names must match exactly; any name not listed reaches the empty else branch
            // and is dropped.
            when (method) {
                "eth_requestAccounts",
                "wallet_switchEthereumChain",
                "wallet_addEthereumChain",
                "personal_sign",
                "eth_signTypedData",
                "eth_signTypedData_v1",
                "eth_signTypedData_v3",
                "eth_signTypedData_v4",
                "eth_sendTransaction",
                "eth_accounts" -> {
                    // A fresh handler is built for each request, so this class keeps no
                    // per-request state between calls.
                    val web3RequestHandler = Web3RequestHandler(webView, lifecycleScope, fm)
                    // eth_signTypedData and eth_signTypedData_v4 both go to signTypedDataV4, while
                    // v1 and v3 pass their SignTypedDataVersion to signTypedData; both
                    // chain-switch names share switchChain.
                    when (method) {
                        "eth_requestAccounts" -> {
                            // The connect request is handled only while the current chain is an
                            // EvmChain; otherwise the method returns without dispatching.
                            if (ParticleNetwork.chainInfo !is EvmChain) {
                                return
                            }
                            // The connect handler runs in a coroutine on the handler's scope, so
                            // postRequest returns before the connection finishes.
                            web3RequestHandler.scope.launch {
                                ConnectRequestHandler(requestData, web3RequestHandler).handle()
                            }
                        }
                        "wallet_switchEthereumChain", "wallet_addEthereumChain" ->
                            web3RequestHandler.switchChain(requestData)
                        "personal_sign" ->
                            web3RequestHandler.personalSign(requestData)
                        "eth_signTypedData" ->
                            web3RequestHandler.signTypedDataV4(requestData)
                        "eth_signTypedData_v1" ->
                            web3RequestHandler.signTypedData(SignTypedDataVersion.V1, requestData)
                        "eth_signTypedData_v3" ->
                            web3RequestHandler.signTypedData(SignTypedDataVersion.V3, requestData)
                        "eth_signTypedData_v4" ->
                            web3RequestHandler.signTypedDataV4(requestData)
                        "eth_sendTransaction" ->
                            web3RequestHandler.sendTransaction(requestData)
                        "eth_accounts" -> {
                            // This is the same EvmChain guard as for eth_requestAccounts: on a
                            // non-EVM chain, eth_accounts is not answered here.
                            if (ParticleNetwork.chainInfo !is EvmChain) {
                                return
                            }
                            web3RequestHandler.scope.launch {
                                AccountsRequestLambda(requestData, web3RequestHandler).run()
                            }
                        }
                    }
                }

                "sol_connect",
                "sol_signMessage",
                "sol_signAndSendTransaction",
                "sol_signAllTransactions",
                "sol_signTransaction",
                "sol_disconnect" -> {
                    val dAppRequestHandler = DAppRequestHandler(webView, lifecycleScope, fm)
                    // Only sol_connect and sol_disconnect are gated on the chain; they return when
                    // the current chain is an EvmChain, which is the reverse of the EVM branch.
                    when (method) {
                        "sol_connect" -> {
                            if (ParticleNetwork.chainInfo is EvmChain) {
                                return
                            }
                            // The Solana handler exposes lifecycleScope rather than scope; the
                            // approval coroutine outlives this call.
                            dAppRequestHandler.lifecycleScope.launch {
                                ApproveRequestCoroutine(requestData, dAppRequestHandler).run()
                            }
                        }
                        "sol_signMessage" ->
                            dAppRequestHandler.handlePersonalSign(requestData)
                        "sol_signAndSendTransaction" ->
                            dAppRequestHandler.handleSignAndSendTransaction(requestData)
                        "sol_signAllTransactions" ->
                            dAppRequestHandler.handleSignAllTransactions(requestData)
                        "sol_signTransaction" -> {
                            LogUtils.d("sol_signTransaction")
                            dAppRequestHandler.handleSignTransaction(requestData)
                        }
                        "sol_disconnect" -> {
                            if (ParticleNetwork.chainInfo is EvmChain) {
                                return
                            }
                            dAppRequestHandler.lifecycleScope.launch {
                                // deleteApprovedOrigin is an extension on the handler and runs in
                                // a coroutine on the handler's lifecycle scope.
                                dAppRequestHandler.deleteApprovedOrigin(requestData)
                            }
                        }
                    }
                }
                else -> {}
            }
        } catch (e: Exception) {
            // Exceptions from parsing or dispatch are only printed, never rethrown to the
            // JavaScript caller.
            e.printStackTrace()
        }
    }
}
