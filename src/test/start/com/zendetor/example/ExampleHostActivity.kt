package com.zendetor.example

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.alvalix.common.ConnectCallback
import com.alvalix.common.model.Account
import com.alvalix.common.ConnectConfig
import com.alvalix.common.model.ConnectError
import com.alvalix.common.model.DAppMetadata
import com.evm.adapter.EVMConnectAdapter
import com.solana.adapter.SolanaConnectAdapter
import com.vellenor.adapter.PhantomConnectAdapter
import com.wallet.connect.adapter.BitKeepConnectAdapter
import com.wallet.connect.adapter.ImTokenConnectAdapter
import com.wallet.connect.adapter.MetaMaskConnectAdapter
import com.wallet.connect.adapter.RainbowConnectAdapter
import com.wallet.connect.adapter.TrustConnectAdapter
import com.wallet.connect.adapter.WalletConnectAdapter
import com.zendetor.base.Env
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.connect.ParticleConnect
import com.zendetor.connect.ParticleConnectAdapter
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.router.NavigationCallback
import com.zendetor.gui.router.PNRouter
import com.zendetor.gui.router.RouterMeta
import com.zendetor.gui.router.RouterPath
import kotlinx.coroutines.launch

/**
 * The example host app (the launcher): does only a host's part. It initialises the connect layer
 * with its adapters and the wallet, offers WalletConnect under its own name, then opens the wallet.
 * Without a selected wallet the router's login check interrupts; the host then signs in with
 * Particle, selects that wallet and opens the wallet again.
 */
class ExampleHostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ParticleConnect.init(
            this, Env.DEV, EthereumChain(EthereumChainId.Mainnet),
            DAppMetadata("Example Host", "https://example.app/icon.png", "https://example.app")
        ) {
            listOf(
                ParticleConnectAdapter(), EVMConnectAdapter(), SolanaConnectAdapter(), PhantomConnectAdapter(),
                MetaMaskConnectAdapter(), RainbowConnectAdapter(), TrustConnectAdapter(), ImTokenConnectAdapter(),
                BitKeepConnectAdapter(), WalletConnectAdapter()
            )
        }
        ParticleWallet.init(this)
        ParticleWallet.showTestNetworks(true)   // the network sheet offers its testnet switch
        ParticleWallet.particleWalletConnectInit(
            "Example Host", "https://example.app", "The example host app", "https://example.app/icon.png"
        )
        if (savedInstanceState == null) openWallet()   // recreated (a theme change): the wallet is open above it already
    }

    private fun openWallet() {
        PNRouter.build(RouterPath.Wallet).navigation(this, object : NavigationCallback {
            override fun onArrival(metadata: RouterMeta) {}
            override fun onInterrupt(metadata: RouterMeta, error: Throwable) = login()
        })
    }

    private fun login() {
        val adapter = ParticleConnect.getAdapters().first { it is ParticleConnectAdapter }
        adapter.connect<ConnectConfig>(null, object : ConnectCallback {
            override fun onConnected(account: Account) {
                lifecycleScope.launch {
                    ParticleWallet.setWallet(account.publicAddress, adapter)
                    openWallet()
                }
            }

            override fun onError(error: ConnectError) {
                Toast.makeText(this@ExampleHostActivity, error.message, Toast.LENGTH_LONG).show()
            }
        })
    }
}
