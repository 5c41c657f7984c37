/*
 * Hosts the wallet screen and connects it to WalletConnect. It registers callbacks for session
 * requests, disconnects, network changes and method requests, then initializes
 * ParticleWalletConnect with the peer metadata from FeatureFlags. WalletConnect URIs that arrive
 * in the launch intent or in later intents set AppFlags.enabled, make sure the setup has run and
 * then connect. Session and network-change requests open WalletConnectDialogActivity. Method
 * requests go to AuthProvider with a WalletAuthCallback, which answers the peer.
 */
package com.zendetor.gui.ui.wallet

import android.content.Intent
import android.net.Uri
import androidx.activity.viewModels
import com.blankj.utilcode.util.LogUtils
import com.zendetor.gui.AppFlags
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.FeatureFlags
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.PnActivityWalletMainBinding
import com.zendetor.gui.R
import com.zendetor.gui.WalletViewModel
import com.zendetor.gui.router.RouterPath
import com.zendetor.gui.ui.wallet_connect.WalletConnectDialogActivity
import com.zendetor.network.AuthProvider
import com.zendetor.walletconnect.ParticleWalletConnect
import com.zendetor.walletconnect.WCSessionStoreUtils

class WalletMainActivity : BaseBindingActivity<PnActivityWalletMainBinding>(R.layout.pn_activity_wallet_main) {

    companion object {

        /**
         * Set in initView from the intent extra, which defaults to false.
         */
        var noWalletReturnToLogin: Boolean? = false
    }

    private val walletViewModel by viewModels<WalletViewModel>()

    private var wcInitialized = false

    private fun initWalletConnect() {
        // handleUri in initView can run this before setListeners does, so the flag makes the
        // second call return early and stops the callbacks from being registered twice.
        if (wcInitialized) return
        wcInitialized = true
        LogUtils.d("initWalletConnect")
        // A new session request passes -1L as the chain id and null as the topic, while the
        // network-change path passes the requested chain id and topic.
        ParticleWalletConnect.setOnSessionRequest { _, wcPeerMeta ->
            WalletConnectDialogActivity.createIntent(this, wcPeerMeta, -1L, null)?.let { startActivity(it) }
        }
        ParticleWalletConnect.setOnDisconnect(DisconnectHandler.instance)
        ParticleWalletConnect.setOnWalletChangeNetwork { _, topic, chainId ->
            try {
                // Only chain ids listed in supportChainInfos open the dialog. Other ids do
                // nothing, and any exception is printed and not rethrown.
                val chainInfo = ParticleWallet.supportChainInfos.firstOrNull { it.chainId.value() == chainId }
                if (chainInfo != null) {
                    WalletConnectDialogActivity.createIntent(
                        this,
                        WCSessionStoreUtils.getItem(this, topic)?.remotePeerMeta,
                        chainId,
                        topic
                    )?.let { startActivity(it) }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        ParticleWalletConnect.setIprovider { topic, method, params ->
            AuthProvider.request(method, params, WalletAuthCallback(method, topic, this))
        }
        // If peerMeta is null, the !! throws, and wcInitialized is already true, so later calls do
        // not retry.
        val wcPeerMeta = FeatureFlags.peerMeta!!
        ParticleWalletConnect.init(this, wcPeerMeta)
    }

    override fun initView() {
        noWalletReturnToLogin = intent.getBooleanExtra("isNoWalletReturnToLogin", false)

        walletViewModel.run {
            intent.getIntExtra(RouterPath.Wallet.toString(), 0)
        }
        // Handles the data of the intent that started the activity. onNewIntent handles intents
        // delivered later to the running instance.
        handleUri(intent?.data)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleUri(intent?.data)
    }

    override fun setListeners() {
        super.setListeners()
        initWalletConnect()
    }

    private fun handleUri(uri: Uri?) {
        if (uri != null) {
            // Any URI that is not a WalletConnect URI is ignored.
            if (ParticleWalletConnect.isWCUri(uri.toString())) {
                // Set before connecting, so that the first WalletAuthCallback result sends the app
                // back to the caller.
                AppFlags.enabled = true
                initWalletConnect()
                ParticleWalletConnect.connect(uri.toString())
            }
        }
    }

    /**
     * One shared instance is registered as the disconnect callback. invoke forwards its three
     * arguments to onDisconnect, which logs them and deletes the stored session for the topic.
     */
    internal class DisconnectHandler : Function3<Int, String, String, Unit> {
        fun onDisconnect(code: Int, topic: String, reason: String) {
            LogUtils.d("onDisconnect code:" + code + ",topic:" + topic + ",reason:" + reason)
            ParticleWalletConnect.delWCSessionStoreItem(topic)
        }

        override fun invoke(p0: Int, p1: String, p2: String) {
            onDisconnect(p0, p1, p2)
        }

        companion object {
            val instance = DisconnectHandler()
        }
    }
}
