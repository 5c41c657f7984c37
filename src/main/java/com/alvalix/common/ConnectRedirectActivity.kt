package com.alvalix.common

import android.app.Activity
import android.os.Bundle

/**
 * Receives the connect<app_id>:// deep link (ConnectManager.redirectUrl) that a wallet app opens
 * when it answers, and hands it to the handler set by ConnectManager.handleRedirectResult.
 */
class ConnectRedirectActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.data?.let { ConnectManager.redirectCallback?.invoke(it) }
        finish()
    }
}
