/*
 * Sends the result of an AuthProvider request back to a WalletConnect peer on the given topic. A
 * failure becomes a JSON-RPC error that carries the service error's code and message. A success
 * sends the signature, the chain id or the accounts, depending on the output's runtime type. After
 * either result, if AppFlags.enabled is set, it is cleared and the wallet activity's task is moved
 * to the back.
 */
package com.zendetor.gui.ui.wallet

import com.blankj.utilcode.util.LogUtils
import com.zendetor.gui.AppFlags
import com.zendetor.network.service.WebServiceCallback
import com.zendetor.network.service.model.EthAccounts
import com.zendetor.network.service.model.EthChainId
import com.zendetor.network.service.model.SignOutput
import com.zendetor.network.service.model.WebOutput
import com.zendetor.network.service.model.WebServiceError
import com.zendetor.walletconnect.ParticleWalletConnect
import com.zendetor.walletconnect.jsonrpc.JsonRpcError

class WalletAuthCallback(private val method: String, private val topic: String, private val walletActivity: WalletMainActivity) : WebServiceCallback<WebOutput> {

    override fun failure(errMsg: WebServiceError) {
        LogUtils.d("AuthProvider request failure", method, errMsg)
        ParticleWalletConnect.sendFailedResponse(topic, JsonRpcError(errMsg.code, errMsg.message))
        // 返回APP
        walletActivity.run {
            // WalletMainActivity sets this flag when it handles a WalletConnect URI. Clearing it
            // here means only the first result after such a link sends the task back, and later
            // results leave the app in front.
            if (AppFlags.enabled) {
                AppFlags.enabled = false
                moveTaskToBack(true)
            }
        }
    }

    override fun success(output: WebOutput) {
        LogUtils.d("AuthProvider request success", method, output)
        // Only these three output types produce a reply. Any other WebOutput sends nothing to the
        // peer, but it still runs the step below.
        when (output) {
            is SignOutput -> {
                ParticleWalletConnect.sendSuccessResponse(topic, output.signature)
            }

            is EthChainId -> {
                ParticleWalletConnect.sendSuccessResponse(topic, output.chainId)
            }

            is EthAccounts -> {
                ParticleWalletConnect.sendSuccessResponse(topic, output.accounts)
            }
        }
        // 返回APP
        walletActivity.run {
            if (AppFlags.enabled) {
                AppFlags.enabled = false
                moveTaskToBack(true)
            }
        }
    }

}
