/*
 * Bridges signing requests from a page in the WebView to the connected wallet's adapter, then
 * writes each result back into the page. Each handle method returns with no reply on an EVM chain.
 * Otherwise it reads the request params, gets the adapter for ParticleWallet.wallet and the
 * current address, and passes a callback bound to that request. Each callback turns base64 results
 * into base58 and wraps them with the request id in a ResponseData. It serializes that with the
 * shared gson and calls postResponse2, which hops to the WebView's thread before running the
 * page's postResponse script.
 */
package com.zendetor.gui

import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import com.blankj.utilcode.util.LogUtils
import com.alvalix.common.SignAllCallback
import com.alvalix.common.SignCallback
import com.alvalix.common.TransactionCallback
import com.alvalix.common.model.ConnectError
import com.alvalix.common.utils.Base58Utils
import com.alvalix.common.utils.Base64Utils
import com.google.gson.Gson
import com.zendetor.base.EvmChain
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.WalletUtils
import com.zennerio.browser.data.RequestData
import com.zennerio.browser.data.ResponseData
import com.zennerio.browser.data.ResponsePayload
import com.zennerio.browser.data.RpcError
import org.json.JSONArray

class DAppRequestHandler(
    val webView: WebView,
    val lifecycleScope: LifecycleCoroutineScope,
    val fm: FragmentManager
) {

    /**
     * Shared by all four callback classes to serialize ResponseData into the JSON string handed to
     * the page.
     */
    val gson = Gson()

    var sessionState: ConnectApproveFragment? = null

    /**
     * The params are taken as a list of strings and passed to the adapter as an array. The reply
     * comes through DAppSignAllCallback as a list. On an EVM chain the method returns early, so
     * the page gets no reply.
     */
    fun handleSignAllTransactions(data: RequestData) {
        if (ParticleNetwork.getChainInfo() is EvmChain) {
            return
        }
        // The cast is unchecked, so the element types are not verified at this line.
        val b58Txs = data.payload.params as List<String>
        val txs = b58Txs.toTypedArray()
        // The !! throws if no wallet is set, before any reply is posted.
        val wallet = ParticleWallet.wallet!!
        val adapter = WalletUtils.getConnectAdapter(wallet)
        val address = getWalletAddress(ParticleNetwork)
        // With no adapter for the wallet, the safe call skips signing and no response is posted.
        adapter?.signAllTransactions(address, txs, DAppSignAllCallback(data, this))
    }

    fun handleSignAndSendTransaction(data: RequestData) {
        if (ParticleNetwork.getChainInfo() is EvmChain) {
            return
        }
        // Only the first param is used. getString(0) throws a JSONException when the list is
        // empty, and it turns a non-string value into its string form.
        val array = JSONArray(data.payload.params as List<*>)
        val trans = array.getString(0)
        val wallet = ParticleWallet.wallet!!
        val adapter = WalletUtils.getConnectAdapter(wallet)
        val address = getWalletAddress(ParticleNetwork)
        adapter?.signAndSendTransaction(address,
            trans,
            DAppTransactionCallback(data, this))
    }

    /**
     * The first param is the message to sign. It is logged before signing, and the reply comes as
     * one base58 signature through DAppSignCallback.
     */
    fun handlePersonalSign(data: RequestData) {
        if (ParticleNetwork.getChainInfo() is EvmChain) {
            return
        }
        val array = JSONArray(data.payload.params as List<*>)
        val message = array.getString(0)
        val wallet = ParticleWallet.wallet!!
        val adapter = WalletUtils.getConnectAdapter(wallet)
        val address = getWalletAddress(ParticleNetwork)
        LogUtils.d("personalSign: $message")
        adapter?.signMessage(address, message, DAppSignCallback(data, this))
    }

    /**
     * The first param is the transaction text. The adapter result is returned to the page in
     * base58 by DAppSignTransactionCallback.
     */
    fun handleSignTransaction(data: RequestData) {
        if (ParticleNetwork.getChainInfo() is EvmChain) {
            return
        }
        val array = JSONArray(data.payload.params as List<*>)
        val trans = array.getString(0)
        val wallet = ParticleWallet.wallet!!
        val adapter = WalletUtils.getConnectAdapter(wallet)
        val address = getWalletAddress(ParticleNetwork)
        adapter?.signTransaction(
            address,
            trans,
            DAppSignTransactionCallback(data, this)
        )
    }

    /**
     * Answers a signTransaction request with the adapter result in base58, or with an RpcError
     * carrying the adapter's code and message.
     */
    class DAppSignTransactionCallback(
        private val requestData: RequestData,
        private val requestHandler: DAppRequestHandler
    ) : SignCallback {
        override fun onSigned(signature: String) {
            // The same bytes are only re-encoded as text. For example, "AQ==" decodes to one byte
            // of value 1, which base58 writes as "2".
            val base58sig = Base58Utils.encode(Base64Utils.decode(signature))
            val responseData = ResponseData(requestData.id, ResponsePayload(base58sig))
            val json = requestHandler.gson.toJson(responseData)
            requestHandler.postResponse2(requestData, json)
        }

        /**
         * Errors also carry the request id, so the page can match the failure to its call. The
         * result is null and the error holds the adapter's code and message.
         */
        override fun onError(error: ConnectError) {
            LogUtils.d("signTransaction error: ${error.message}")
            val responseData = ResponseData(requestData.id,
                ResponsePayload(null, RpcError(error.code, error.message)))
            val json = requestHandler.gson.toJson(responseData)
            requestHandler.postResponse2(requestData, json)
        }
    }

    /**
     * Same conversion and reply as DAppSignTransactionCallback, but used for personalSign and
     * logged under that name.
     */
    class DAppSignCallback(
        private val requestData: RequestData,
        private val requestHandler: DAppRequestHandler
    ) : SignCallback {
        override fun onSigned(signature: String) {
            val base58sig = Base58Utils.encode(Base64Utils.decode(signature))
            val responseData = ResponseData(requestData.id, ResponsePayload(base58sig))
            val json = requestHandler.gson.toJson(responseData)
            requestHandler.postResponse2(requestData, json)
        }

        override fun onError(error: ConnectError) {
            LogUtils.d("personalSign error: ${error.message}")
            val responseData = ResponseData(requestData.id,
                ResponsePayload(null, RpcError(error.code, error.message)))
            val json = requestHandler.gson.toJson(responseData)
            requestHandler.postResponse2(requestData, json)
        }
    }

    class DAppTransactionCallback(
        private val requestData: RequestData,
        private val requestHandler: DAppRequestHandler
    ) : TransactionCallback {
        override fun onTransaction(transaction: String?) {
            // The !! throws if the adapter reports a null transaction, and in that case no
            // response is posted.
            val base58Signature = Base58Utils.encode(Base64Utils.decode(transaction!!))
            val responseData = ResponseData(requestData.id, ResponsePayload(base58Signature))
            val json = requestHandler.gson.toJson(responseData)
            requestHandler.postResponse2(requestData, json)
        }

        override fun onError(error: ConnectError) {
            val responseData = ResponseData(requestData.id,
                ResponsePayload(null, RpcError(error.code, error.message)))
            val json = requestHandler.gson.toJson(responseData)
            requestHandler.postResponse2(requestData, json)
        }

    }

    /**
     * Answers signAllTransactions with the signatures in base58, in the order the adapter returned
     * them. An empty list gives an empty result list.
     */
    class DAppSignAllCallback(
        private val requestData: RequestData,
        private val requestHandler: DAppRequestHandler
    ) : SignAllCallback {
        override fun onSigned(signatures: List<String>) {
            val callerSignatures = mutableListOf<String>()
            signatures.forEach {
                val base58sig = Base58Utils.encode(Base64Utils.decode(it))
                callerSignatures.add(base58sig)
            }
            val responseData = ResponseData(requestData.id, ResponsePayload(callerSignatures))
            val json = requestHandler.gson.toJson(responseData)
            requestHandler.postResponse2(requestData, json)
        }

        override fun onError(error: ConnectError) {
            val responseData = ResponseData(requestData.id,
                ResponsePayload(null, RpcError(error.code, error.message)))
            val json = requestHandler.gson.toJson(responseData)
            requestHandler.postResponse2(requestData, json)
        }
    }

    /**
     * webView.post queues the script on the view's UI thread, which WebView methods require, so
     * the callbacks can call this from any thread.
     */
    fun postResponse2(requestData: RequestData, json: String) {
        LogUtils.d("postResponse: ${json}")
        webView.post {
            postResponse(webView, requestData, json)
        }
    }

    companion object {
        /**
         * Used only to turn values into quoted, escaped JavaScript string literals.
         */
        private val scriptLiteralEncoder = Gson()

        /**
         * Both the network name and the already-serialized response are encoded again as JSON
         * string literals, so quotes in them stay inside the string. For example, network solana
         * yields window["solana"].postResponse("{\"id\":...}"), and the page receives the response
         * as a string. A null network becomes null in the script.
         */
        private fun postResponse(webView: WebView, requestData: RequestData, json: String) {
            val network = scriptLiteralEncoder.toJson(requestData.network?.toString())
            val payload = scriptLiteralEncoder.toJson(json)
            webView.evaluateJavascript("window[${network}].postResponse(${payload})", null)
        }
    }
}
