/*
 * Answers Web3 JSON-RPC requests coming from a page in a WebView by handing them to the current
 * wallet's connect adapter or to the network auth service, then returning a JSON reply to the
 * page's JavaScript. Each request method reads its arguments from the request's params list and
 * acts only when the current chain is an EvmChain. Its callbacks build a ResponseData carrying the
 * request id, serialize it with the shared Gson and pass it to postResponse. postResponse queues a
 * call to window.<network>.postResponse on the WebView's UI thread. Error callbacks first pass
 * their code to handleAuthError, which can log the wallet out. Wallet and chain state are read
 * from the ParticleWallet and ParticleNetwork singletons at call time, not cached here.
 */
package com.zendetor.gui

import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import com.blankj.utilcode.util.LogUtils
import com.alvalix.common.SignCallback
import com.alvalix.common.TransactionCallback
import com.alvalix.common.model.ConnectError
import com.alvalix.common.model.EVMTransactionUtil
import com.alvalix.common.utils.HexUtils
import com.google.gson.Gson
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.EvmChain
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.WalletUtils
import com.zendetor.network.ParticleNetworkAuth
import com.zendetor.network.SignTypedDataVersion
import com.zendetor.network.service.WebServiceCallback
import com.zendetor.network.service.model.SignOutput
import com.zendetor.network.service.model.WebServiceError
import com.zennerio.browser.data.RequestData
import com.zennerio.browser.data.ResponseData
import com.zennerio.browser.data.ResponsePayload
import com.zennerio.browser.data.RpcError
import java.nio.charset.Charset
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the WebView that receives replies, the scope that runs suspend work such as logout and
 * chain switching, and the FragmentManager that shows the switch-chain dialog.
 */
class Web3RequestHandler(
    val webView: WebView,
    val lifecycleScope: LifecycleCoroutineScope,
    val fm: FragmentManager
) {

    var delegate: ConnectApproveFragment? = null
    // the name the browser's JavaScript bridge uses
    val scope get() = lifecycleScope
    /**
     * One Gson instance serializes every ResponseData this handler sends, both through
     * postResponse and in the scripts built inline.
     */
    val gson = Gson()

    /**
     * Reads the typed-data JSON string from params index 1 and encodes its UTF-8 bytes as prefixed
     * hex before passing it to the adapter. On a chain that is not an EvmChain, nothing is posted
     * back.
     */
    fun signTypedDataV4(data: RequestData) {
        if (ParticleNetwork.getChainInfo() is EvmChain) {
            val jsonArray = JSONArray((data.payload?.params) as MutableList<*>)
            val typedObj = jsonArray.getString(1)
            LogUtils.d("ethSignTypedDataV4: $typedObj")
            // Both !! operators throw if no wallet is stored or no adapter matches it, so a wallet
            // must be connected before the page sends this request.
            WalletUtils.getConnectAdapter(ParticleWallet.getWallet()!!)!!.signTypedData(
                getWalletAddress(ParticleNetwork),
                HexUtils.encodeWithPrefix(typedObj.toByteArray(Charsets.UTF_8)),
                object : SignCallback {
                    override fun onError(error: ConnectError) {
                        LogUtils.d("signTypedData onError: $error")
                        val payload = ResponsePayload(
                            result = null,
                            error = RpcError(error.code, error.message),
                        )
                        val responseData = ResponseData(data.id, payload)
                        // Called before the error reply is posted, so a logout for the codes
                        // handleAuthError checks is already launched when the page sees the error.
                        handleAuthError(error.code)
                        postResponse(data, gson.toJson(responseData))
                    }

                    override fun onSigned(signature: String) {
                        LogUtils.d("signTypedData onSigned: $signature")
                        val responseData = ResponseData(
                            id = data.id,
                            payload = ResponsePayload(result = signature),
                        )
                        postResponse(data, gson.toJson(responseData))
                    }
                },
            )
        }
    }

    /**
     * Decodes the hex message to text, but only for the log line; signMessage receives the
     * original hexMessage string, including any 0x prefix.
     */
    fun personalSign(data: RequestData) {
        if (ParticleNetwork.getChainInfo() is EvmChain) {
            val jsonArray = JSONArray((data.payload?.params) as MutableList<*>)
            val hexMessage = jsonArray.getString(0)
            val messageTmp =
                if (hexMessage.startsWith("0x")) hexMessage.substring(2) else hexMessage
            var message: String? = ""
            // An empty or bare "0x" message skips decoding and leaves message as an empty string.
            if (messageTmp != "") {
                val replace = messageTmp.replace(" ".toRegex(), "")
                // Each byte takes two hex digits, so an odd-length string loses its last digit:
                // "6869" gives two bytes and decodes to "hi", while "686" gives one byte, "h".
                val baKeyword = ByteArray(replace.length / 2)
                for (i in baKeyword.indices) {
                    // A pair that is not valid hex is logged and its byte stays 0, so decoding
                    // goes on with the remaining pairs.
                    try {
                        baKeyword[i] =
                            (0xff and replace.substring(i * 2, i * 2 + 2).toInt(16)).toByte()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                try {
                    message = String(baKeyword, Charset.forName("utf-8")) //use utf-8

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            WalletUtils.getConnectAdapter(ParticleWallet.getWallet()!!)!!.let {
                val walletAddress = getWalletAddress(ParticleNetwork)
                // The connection state is only logged; signing goes ahead even when it is false.
                val isConnected = it.connected(walletAddress)
                LogUtils.d("personalSign: $message", "isConnected: $isConnected")
                it.signMessage(walletAddress, hexMessage, object : SignCallback {
                        override fun onError(error: ConnectError) {
                            LogUtils.d("personalSign error: ${error.message}")
                            val payload = ResponsePayload(
                                result = null,
                                error = RpcError(error.code, error.message),
                            )
                            val responseData = ResponseData(data.id, payload)
                            handleAuthError(error.code)
                            postResponse(data, gson.toJson(responseData))
                        }

                        override fun onSigned(signature: String) {
                            LogUtils.d("personalSign signature: $signature")
                            val responseData = ResponseData(
                                id = data.id,
                                payload = ResponsePayload(result = signature),
                            )
                            postResponse(data, gson.toJson(responseData))
                        }
                    },
                )
            }
        }
    }

    /**
     * Takes params[0] as a JSON transaction string, fills in a missing "type" field and builds the
     * transaction object from the edited JSON. The adapter then signs and sends it, and the page
     * receives the transaction hash.
     */
    fun sendTransaction(data: RequestData) {
        if (ParticleNetwork.getChainInfo() is EvmChain) {
            val jsonArray = JSONArray((data.payload?.params) as MutableList<*>)
            val transactionString = jsonArray.getString(0)
            val jsonTrans = JSONObject(transactionString)
            val type = jsonTrans.optString("type")
            val gasPrice = jsonTrans.optString("gasPrice")
            // If the dapp leaves out the type, it becomes "0x2" when Eip1559Checker reports
            // EIP-1559 support for the network, and "0x0" otherwise.
            if (TextUtils.isEmpty(type)) {
                jsonTrans.put(
                    "type",
                    if (Eip1559Checker.isEip1559Supported(ParticleNetwork)) "0x2" else "0x0"
                )
            }
            if (TextUtils.isEmpty(gasPrice)) {
                jsonTrans.put("gasPrice", gasPrice)
            }
            val transaction =
                EVMTransactionUtil.createTransactionWithJson(jsonTrans.toString())
            WalletUtils.getConnectAdapter(ParticleWallet.getWallet()!!)!!.let { connectAdapter ->
                connectAdapter.signAndSendTransaction(
                    getWalletAddress(ParticleNetwork),
                    transaction,
                    object : TransactionCallback {
                            override fun onError(error: ConnectError) {
                                LogUtils.d("ethSendTransaction error: ${error.message}")
                                val payload = ResponsePayload(
                                    result = null,
                                    error = RpcError(error.code, error.message),
                                )
                                val responseData = ResponseData(
                                    id = data.id,
                                    payload = payload,
                                )
                                handleAuthError(error.code)
                                postResponse(data, gson.toJson(responseData))
                            }

                            // txHash is nullable, so a success can reach the page with a null
                            // result.
                            override fun onTransaction(txHash: String?) {
                                val responseData = ResponseData(
                                    id = data.id,
                                    payload = ResponsePayload(result = txHash),
                                )
                                postResponse(data, gson.toJson(responseData))
                            }
                        },
                )
            }
        }
    }

    /**
     * Parses the requested chainId from the first params object, for example "0x89" to 137, and
     * looks it up among ParticleWallet.supportChainInfos. A match opens a confirmation dialog. No
     * match replies at once with error 4902.
     */
    fun switchChain(data: RequestData) {
        if (ParticleNetwork.getChainInfo() is EvmChain) {
            val jsonArray = JSONArray((data.payload?.params) as MutableList<*>)
            val transactionObj = jsonArray.getJSONObject(0)
            val hexChainId = transactionObj.getString("chainId")
            val chainId = hexChainId.hexToBigInteger().toLong()
            val chainInfo = ParticleWallet.supportChainInfos.firstOrNull {
                it.chainId.value() == chainId
            }
            chainInfo?.let {
                val dialog = SwitchChainDialog()
                val bundle = Bundle()
                // The dialog receives the requesting origin and the numeric chain id through its
                // arguments bundle.
                bundle.putString("host", data.origin)
                bundle.putLong("chain_id", chainId)
                dialog.arguments = bundle
                dialog.listener = object : SwitchChainListener {
                    override fun onApprove() {
                        // Approval updates the stored wallet's chain fields, broadcasts
                        // ChainChangeEvent and sends an empty success reply. It then emits the
                        // page's onChainChanged event, so the reply reaches the page before the
                        // event.
                        lifecycleScope.launch {
                            val wallet = ParticleWallet.getWallet()!!
                            wallet.chainName = chainInfo.chainName.toString()
                            wallet.chainIdName = chainInfo.chainId.toString()
                            ParticleWallet.setWallet(wallet)
                            EventBus.getDefault().post(ChainChangeEvent(chainInfo))
                            val responseData = ResponseData(data.id)
                            val respJson = gson.toJson(responseData)
                            postResponse(data, respJson)
                            // Reads the chain from ParticleNetwork rather than from the chosen
                            // chainInfo and formats it as 0x-prefixed lowercase hex, for example
                            // 137 becomes "0x89".
                            val chainId =
                                "0x${java.lang.Long.toHexString(ParticleNetwork.getChainInfo().chainId.value())}"
                            val erc1193Switch = "window.${data.network}.onChainChanged('$chainId')"
                            webView.post { runJavascript(this@Web3RequestHandler, erc1193Switch) }
                        }
                    }

                    override fun onReject() {
                        val responseData = ResponseData(
                            id = data.id,
                            payload = ResponsePayload(
                                result = null,
                                error = RpcError(4001, "User rejected the request"),
                            ),
                        )
                        val response = gson.toJson(responseData)
                        LogUtils.d("onReject postResponse: $response")
                        // Builds the script directly instead of calling postResponse, so this
                        // rejection skips postResponse's log line, but the script has the same
                        // shape.
                        val script = "window.${data.network}.postResponse('$response')"
                        webView.post { runJavascript(this@Web3RequestHandler, script) }
                    }
                }
                dialog.show(fm, "switchChain")
            } ?: postResponse(
                data,
                gson.toJson(
                    ResponseData(
                        id = data.id,
                        payload = ResponsePayload(
                            result = null,
                            error = RpcError(4902, "Unrecognized chain ID."),
                        ),
                    )
                ),
            )
        }
    }

    /**
     * Only wallets of type PN_WALLET can sign here. Any other wallet type gets error 4200 at once.
     * PN wallets sign through the ParticleNetworkAuth service with the requested typed-data
     * version.
     */
    fun signTypedData(typeDataVersion: SignTypedDataVersion, data: RequestData) {
        if (ParticleNetwork.getChainInfo() is EvmChain) {
            val jsonArray = JSONArray((data.payload?.params) as MutableList<*>)
            val typedData = jsonArray.getString(1)
            // Throws if no wallet is stored, and does so before the wallet-type check.
            val wallet = ParticleWallet.getWallet()!!
            val isPnConnect = wallet.type == WalletType.PN_WALLET
            if (!isPnConnect) {
                val payload = ResponsePayload(
                    result = null,
                    error = RpcError(4200, "The Provider does not support the requested method."),
                )
                val responseData = ResponseData(
                    id = data.id,
                    payload = payload,
                )
                val response = gson.toJson(responseData)
                val script = "window.${data.network}.postResponse('$response')"
                // Inside the post lambda, this still refers to the handler, since a Kotlin lambda
                // has no this of its own.
                webView.post { runJavascript(this, script) }
                return
            }
            val particle = ParticleNetwork
            // with(ParticleNetworkAuth) brings that object's extension functions into scope so
            // signTypedData can be called on ParticleNetwork.
            with(ParticleNetworkAuth) { particle.signTypedData(
                typedData,
                typeDataVersion,
                object : WebServiceCallback<SignOutput> {
                    override fun success(output: SignOutput) {
                        val responseData = ResponseData(
                            id = data.id,
                            payload = ResponsePayload(result = output.signature),
                        )
                        postResponse(data, gson.toJson(responseData))
                    }

                    override fun failure(error: WebServiceError) {
                        LogUtils.d("signTypedData onError: $error")
                        val payload = ResponsePayload(
                            result = null,
                            error = RpcError(error.code, error.message),
                        )
                        val responseData = ResponseData(data.id, payload)
                        handleAuthError(error.code)
                        postResponse(data, gson.toJson(responseData))
                    }
                },
            ) }
        }
    }

    /**
     * Hands the reply to the WebView's message queue, so the JavaScript call runs on the UI thread
     * whichever thread the callback arrived on.
     */
    fun postResponse(data: RequestData, responseData: String) {
        LogUtils.d("postResponse: $responseData")
        webView.post { evaluateResponse(this, data, responseData) }
    }

    /**
     * Only codes 8005 and 10005 trigger a logout. The logout runs in lifecycleScope and needs a
     * stored wallet, or the !! throws inside the coroutine.
     */
    fun handleAuthError(code: Int) {
        if (code == 8005 || code == 10005) {
            lifecycleScope.launch {
                WalletUtils.logout(ParticleWallet.getWallet()!!)
            }
        }
    }

    companion object {

        /**
         * Expects to run on the UI thread, as WebView.evaluateJavascript requires. Passing a null
         * callback ignores any value the script returns.
         */
        private fun runJavascript(handler: Web3RequestHandler, script: String) {
            //ui thread
            handler.webView.evaluateJavascript(script, null)
        }

        /**
         * Places the JSON text inside single quotes in the script. For network "ethereum" this
         * yields window.ethereum.postResponse('{"id":...}'), so the page receives the reply as a
         * string.
         */
        private fun evaluateResponse(
            handler: Web3RequestHandler,
            data: RequestData,
            responseData: String,
        ) {
            //ui thread
            handler.webView.evaluateJavascript(
                "window.${data.network}.postResponse('$responseData')",
                null,
            )
        }
    }
}
