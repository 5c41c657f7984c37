/*
 * Shows a login-option fragment, turns the user's choice into a wallet connection and reports the
 * outcome to Unity through JavaCallUnityChannel.loginListCallBack. onCreate registers the
 * activity-result launcher first, then wires the fragment callback, which routes login types to
 * loginWithPn, wallet types to one of three connect methods, and key-import types to
 * PrivateKeyLoginActivity, whose result comes back through setObserver. Every success path sends a
 * map holding "account" and "walletType" and hides loginFragment; error paths send the error
 * message. The loginFragment and qrFragment fields carry the shown dialogs between these
 * callbacks.
 */
package network.particle.unity.ui

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.alvalix.common.ConnectCallback
import com.alvalix.common.model.Account
import com.alvalix.common.model.ChainType
import com.alvalix.common.model.ConnectError
import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.EvmChain
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.SolanaChain
import com.zendetor.base.SolanaChainId
import com.zendetor.connect.ParticleConnect
import com.zendetor.connect.ParticleConnectConfig
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.ui.login.LoginOptFragment
import com.zendetor.gui.ui.login.LoginTypeCallBack
import com.zendetor.gui.ui.setting.manage_wallet.dialog.WalletConnectQRFragment
import com.zendetor.gui.ui.setting.manage_wallet.private_login.PrivateKeyLoginActivity
import com.zendetor.network.service.LoginType
import com.zendetor.network.service.SupportAuthType
import com.zendetor.unity.R
import com.unity3d.player.UnityPlayer
import com.wallet.connect.adapter.WalletConnectAdapter
import com.wallet.connect.adapter.model.MobileWCWallet
import kotlinx.coroutines.launch
import network.particle.unity.JavaCallUnityChannel
import network.particle.unity.model.UnityCallBack

class UnityLoginOptActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate and hidden after each successful login; the safe call makes hiding a
     * no-op while it is null.
     */
    internal var loginFragment: LoginOptFragment? = null

    /**
     * Stays null until walletConnect shows the QR dialog; the WalletConnect callbacks hide it on
     * both success and error.
     */
    var qrFragment: WalletConnectQRFragment? = null

    /**
     * Assigned in setObserver; launching before that throws UninitializedPropertyAccessException.
     */
    lateinit var launcherResult: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.pn_activity_unity_login_opt)

        // Must run here in onCreate, because AndroidX only allows registerForActivityResult before
        // the activity reaches STARTED.
        setObserver()

        // Tapping the background closes the activity without sending any callback to Unity.
        findViewById<RelativeLayout>(R.id.rlMain).setOnClickListener {
            finish()
        }

        loginFragment = LoginOptFragment.show(supportFragmentManager, true)
        loginFragment?.setCallBack(object : LoginTypeCallBack {
            override fun onLoginType(loginType: LoginType) {
                // Every LoginType from the fragment is sent with SupportAuthType.ALL.
                loginWithPn(loginType, SupportAuthType.ALL)
            }

            override fun onLoginConnect(walletType: WalletType) {
                when (walletType) {
                    WalletType.CONNET_METAMASK -> {
                        connectEvmWallet(MobileWCWallet.MetaMask)
                    }

                    WalletType.CONNET_RAINBOW -> {
                        connectEvmWallet(MobileWCWallet.Rainbow)
                    }

                    WalletType.CONNET_TRUST -> {
                        connectEvmWallet(MobileWCWallet.Trust)
                    }

                    WalletType.CONNET_IMTOKEN -> {
                        connectEvmWallet(MobileWCWallet.ImToken)
                    }

                    WalletType.CONNET_BITKEEP -> {
                        connectEvmWallet(MobileWCWallet.BitKeep)
                    }

                    WalletType.CONNET_WALLET -> {
                        walletConnect()
                    }

                    WalletType.CONNET_PHANTOM -> {
                        connectPhantom()
                    }

                    WalletType.SOL_IMPORT -> {
                        // Both import types open the same activity; which key type was imported is
                        // read back from wallet.type in setObserver. The result returns here
                        // because launcherResult is registered on this activity.
                        val intent = PrivateKeyLoginActivity.newIntent(UnityPlayer.currentActivity)
                        launcherResult.launch(intent)
                    }

                    WalletType.ETH_IMPORT -> {
                        val intent = PrivateKeyLoginActivity.newIntent(UnityPlayer.currentActivity)
                        launcherResult.launch(intent)
                    }


                    else -> {}
                }

            }

        })
    }

    /**
     * Picks the EVM or Solana adapter list from the current ParticleNetwork chain and uses the
     * first adapter named "Particle"; first throws NoSuchElementException if none matches.
     */
    private fun loginWithPn(loginType: LoginType, supportAuthType: SupportAuthType) {
        ParticleConnect.getAdapters(if (ParticleNetwork.isEvmChain()) ChainType.EVM else ChainType.Solana)
            .first { it.name == "Particle" }
            .apply {
                this.connect(
                    ParticleConnectConfig(loginType, supportAuthType.value),
                    object : ConnectCallback {
                        override fun onConnected(account: Account) {
                            // The work runs in lifecycleScope, so it is cancelled if the activity
                            // is destroyed first, and Unity then gets no success callback.
                            lifecycleScope.launch {
                                // Inside launch, plain this is the CoroutineScope, so this@apply
                                // is needed to pass the adapter.
                                ParticleWallet.setWallet(account.publicAddress, this@apply)
                                // linkedMapOf keeps insertion order, so the map always lists
                                // "account" before "walletType".
                                val data: MutableMap<String, Any> = linkedMapOf()
                                data["account"] = account
                                data["walletType"] = "Particle"

                                JavaCallUnityChannel.getInstance().loginListCallBack(UnityCallBack.success(data))

                                loginFragment?.hide()


                            }
                        }

                        // The error path leaves loginFragment shown.
                        override fun onError(error: ConnectError) {
                            JavaCallUnityChannel.getInstance().loginListCallBack(UnityCallBack.failed(error.message))
                        }
                    }
                )
            }
    }


    /**
     * Forces the chain to Ethereum mainnet whatever ParticleNetwork currently uses, then matches
     * the adapter by the enum's name, e.g. MobileWCWallet.MetaMask selects the adapter named
     * "MetaMask".
     */
    private fun connectEvmWallet(mobileWallet: MobileWCWallet) {
        ParticleConnect.setChain(EthereumChain(EthereumChainId.Mainnet))

        ParticleConnect.getAdapters(ChainType.EVM)
            .first { it.name == mobileWallet.name }
            .apply {
                this.connect(null, object : ConnectCallback {
                    override fun onConnected(account: Account) {
                        lifecycleScope.launch {
                            ParticleWallet.setWallet(account.publicAddress, this@apply)

                            val data: MutableMap<String, Any> = linkedMapOf()
                            data["account"] = account
                            data["walletType"] = mobileWallet.name

                            JavaCallUnityChannel.getInstance().loginListCallBack(UnityCallBack.success(data))

                            loginFragment?.hide()
                        }
                    }

                    override fun onError(error: ConnectError) {
                        JavaCallUnityChannel.getInstance().loginListCallBack(UnityCallBack.failed(error.message))
                    }

                })
            }
    }

    private fun walletConnect() {
        //通过选择chainInfo切换Chain
        ParticleConnect.setChain(EthereumChain(EthereumChainId.Mainnet))

        ParticleConnect.getAdapters(ChainType.EVM).first { it.name == "WalletConnect" }.let {
            // The cast throws ClassCastException if the adapter named "WalletConnect" is not a
            // WalletConnectAdapter.
            val walletConnectAdapter = (it as WalletConnectAdapter)

            walletConnectAdapter.connect(null, object : ConnectCallback {
                override fun onConnected(account: Account) {
                    // The QR dialog is hidden at once, before the coroutine saves the wallet.
                    qrFragment?.hide()
                    lifecycleScope.launch {
                        ParticleWallet.setWallet(account.publicAddress, walletConnectAdapter)

                        val data: MutableMap<String, Any> = linkedMapOf()
                        data["account"] = account
                        data["walletType"] = "WalletConnect"

                        JavaCallUnityChannel.getInstance().loginListCallBack(UnityCallBack.success(data))

                        loginFragment?.hide()


                    }
                }

                override fun onError(error: ConnectError) {
                    LogUtils.d("MetaMask error: $error")
                    qrFragment?.hide()

                    JavaCallUnityChannel.getInstance().loginListCallBack(UnityCallBack.failed(error.message))
                }

            })

            // show qrFragment
            val uri: String = walletConnectAdapter.qrCodeUri()!!
            // connect is called before the URI is read and the dialog is shown, so a callback that
            // arrives before this assignment finds qrFragment null and hides nothing.
            qrFragment = WalletConnectQRFragment.show(supportFragmentManager, uri)
        }
    }

    /**
     * Keeps the current chain when it is not EVM; for example, with an EVM chain active it
     * switches ParticleConnect to Solana mainnet before looking up the "Phantom" adapter.
     */
    private fun connectPhantom() {
        if (ParticleNetwork.getChainInfo() !is EvmChain) {
            ParticleConnect.setChain(ParticleNetwork.getChainInfo())
        } else {
            ParticleConnect.setChain(SolanaChain(SolanaChainId.Mainnet))
        }

        ParticleConnect.getAdapters(ChainType.Solana)
            .first { it.name == "Phantom" }
            .apply {
                this.connect(null, object : ConnectCallback {
                    override fun onConnected(account: Account) {
                        lifecycleScope.launch {
                            ParticleWallet.setWallet(account.publicAddress, this@apply)

                            val data: MutableMap<String, Any> = linkedMapOf()
                            data["account"] = account
                            data["walletType"] = "Phantom"

                            JavaCallUnityChannel.getInstance().loginListCallBack(UnityCallBack.success(data))

                            loginFragment?.hide()
                        }

                    }

                    override fun onError(error: ConnectError) {
                        JavaCallUnityChannel.getInstance().loginListCallBack(UnityCallBack.failed(error.message))

                    }

                })
            }
    }


    private fun setObserver() {
        // Handles the PrivateKeyLoginActivity result; -1 is Activity.RESULT_OK, and any other
        // result code sends nothing to Unity.
        launcherResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == -1) {
                    try {
                        // Hidden before the extras are parsed, so the fragment is closed even when
                        // parsing fails.
                        loginFragment?.hide()

                        // A missing extra or a value that is not a Wallet throws here and ends in
                        // the catch below.
                        val wallet =
                            result.data!!.getParcelableExtra<Parcelable>("PRIVATE_KEY_LOGIN_CHAIN_WALLET")!! as Wallet

                        val data: MutableMap<String, Any> = linkedMapOf()
                        // Only ETH_IMPORT maps to "EvmPrivateKey"; every other wallet type is
                        // reported as "SolanaPrivateKey", both with an Account built from the
                        // wallet's address and name.
                        if (wallet.type == WalletType.ETH_IMPORT) {
                            data["account"] = Account(wallet.address, wallet.name)
                            data["walletType"] = "EvmPrivateKey"

                        } else {
                            data["account"] = Account(wallet.address, wallet.name)
                            data["walletType"] = "SolanaPrivateKey"
                        }

                        JavaCallUnityChannel.getInstance().loginListCallBack(UnityCallBack.success(data))

                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception is collapsed into the fixed message "Failed", so Unity
                        // does not see the underlying cause.
                        JavaCallUnityChannel.getInstance().loginListCallBack(UnityCallBack.failed("Failed"))
                    }
                }
            }
    }

}
