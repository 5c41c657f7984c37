/*
 * Checks that a view intent for a URL built on ConnectManager.redirectUrl resolves to
 * ConnectRedirectActivity, and that creating that activity hands the exact Uri to the handler
 * registered with handleRedirectResult.
 */
package com.alvalix.common

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectRedirectActivityTest {

    @Test
    fun aWalletsAnswerToTheRedirectUrlReachesTheHandler() {
        // ConnectManager is initialised before redirectUrl is read.
        initConnect(EthereumChain(EthereumChainId.Mainnet), EVM)
        var received: Uri? = null
        // The handler is registered before the activity exists, so it is in place when the
        // activity runs.
        ConnectManager.handleRedirectResult { received = it }
        val answer = Uri.parse(ConnectManager.redirectUrl + "?method=connect&data=abc")
        val intent = Intent(Intent.ACTION_VIEW, answer)

        // Resolving through the package manager tests the manifest's intent filter, not just the
        // activity class.
        val target = ApplicationProvider.getApplicationContext<android.content.Context>().packageManager
            .resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(ConnectRedirectActivity::class.java.name, target)
        // Only create() runs here, so the handler must be called from onCreate for the next
        // assertion to hold.
        Robolectric.buildActivity(ConnectRedirectActivity::class.java, intent).create()
        assertEquals(answer, received)
    }
}
