/*
 * Hosts wallet-connect dialogs in a tap-to-dismiss activity. The Launcher builds the intent,
 * onCreate shows either a connect-approval dialog or a chain-switch dialog depending on the chain
 * id extra, and onDestroy clears shared state. DialogActiveState.active is true while the activity
 * lives and makes createIntent return null, so a second launch through the Launcher is refused
 * until onDestroy resets the flag.
 */
package com.zendetor.gui.ui.wallet_connect

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.zendetor.gui.AppFlags
import com.zendetor.gui.ConnectApproveFragment2
import com.zendetor.gui.DialogActiveState
import com.zendetor.gui.R
import com.zendetor.gui.SwitchChainDialog2
import com.zendetor.walletconnect.models.WCPeerMeta

class WalletConnectDialogActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DialogActiveState.active = true
        setContentView(R.layout.pn_activity_common_dialog)
        findViewById<RelativeLayout>(R.id.rlMain).setOnClickListener {
            finish()
        }
        // -1 is both the read default and the marker for a plain connection request; any other
        // value, even one passed on purpose, selects the chain-switch dialog.
        val chainId = intent.getLongExtra("CHAIN_ID", -1)
        // A recreated activity gets its dialog back from the fragment manager.
        if (savedInstanceState != null) return
        if (chainId == -1L) {
            val wcPeerMeta =
                intent.getParcelableExtra<WCPeerMeta>("DATA_KEY")
            // Without peer metadata no dialog is shown, and the activity stays open until its
            // background is tapped.
            wcPeerMeta ?: return

            ConnectApproveFragment2().apply {
                arguments = Bundle().apply {
                    putParcelable("DATA_KEY", wcPeerMeta)
                }
            }.show(supportFragmentManager, "javaClass")
        } else {
            // A chain switch needs a topic, and a missing extra throws here.
            val topic =
                intent.getStringExtra("topic")!!
            val wcPeerMeta =
                intent.getParcelableExtra<WCPeerMeta>("DATA_KEY")
            wcPeerMeta ?: return

            SwitchChainDialog2().apply {
                // The dialog reads its own argument keys, which differ from the intent's DATA_KEY
                // and CHAIN_ID.
                arguments = Bundle().apply {
                    putParcelable("peer_meta", wcPeerMeta)
                    putLong("chain_id", chainId)
                    putString("topic", topic)
                }
            }.show(supportFragmentManager, "javaClass")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DialogActiveState.active = false
        // When AppFlags.enabled is set, closing the dialog also clears the flag and sends the
        // whole task to the background.
        if (AppFlags.enabled) {
            AppFlags.enabled = false
            moveTaskToBack(true)
        }
    }

    companion object Launcher {
        fun createIntent(
            context: Context,
            wcPeerMeta: WCPeerMeta?,
            chainId: Long,
            topic: String?
        ): Intent? {
            return if (DialogActiveState.active) {
                null
            } else {
                Intent(
                    context,
                    WalletConnectDialogActivity::class.java
                ).apply {
                    putExtra("DATA_KEY", wcPeerMeta)
                    putExtra("CHAIN_ID", chainId)
                    putExtra("topic", topic)
                }
            }

        }
    }
}
