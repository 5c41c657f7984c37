/*
 * Shows the receive dialog. The activity reads a ReceiveData extra, inflates a shared dialog
 * layout, and passes the data to WalletReceiveFragment. Tapping the root layout closes the
 * activity.
 */
package com.zendetor.gui.ui.receive

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.zendetor.gui.R
import com.zendetor.gui.WalletReceiveFragment
import com.zendetor.gui.router.RouterPath

class WalletReceiverActivity : FragmentActivity() {
    fun onCloseClick(view: View?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra key is the RouterPath.TokenReceive string. If the extra is missing,
        // receiveData is null and is passed to the fragment as is.
        val receiveData = intent.getParcelableExtra<ReceiveData>(RouterPath.TokenReceive.toString())
        setContentView(R.layout.pn_activity_common_dialog)
        findViewById<RelativeLayout>(R.id.rlMain).setOnClickListener {
            onCloseClick(
                it
            )
        }
        WalletReceiveFragment.show(supportFragmentManager, receiveData)
    }
}
