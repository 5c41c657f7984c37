package com.zendetor.walletconnect.models.session

import android.net.Uri

/**
 * One WalletConnect v1 session as a wc: URI gives it: wc:{topic}@{version}?bridge={bridge url}&key={hex key}.
 */
data class WCSession(
    val topic: String,
    val version: String,
    val bridge: String,
    val key: String
) {
    fun toUri(): String = "wc:$topic@$version?bridge=${Uri.encode(bridge)}&key=$key"

    companion object {
        /**
         * null when the text is not a wc: URI with a topic, a version, a bridge and a key.
         */
        fun from(from: String): WCSession? {
            if (!from.startsWith("wc:")) return null
            val uri = Uri.parse(from.replace("wc:", "wc://"))
            val topic = uri.userInfo ?: return null
            val version = uri.host ?: return null
            val bridge = uri.getQueryParameter("bridge") ?: return null
            val key = uri.getQueryParameter("key") ?: return null
            return WCSession(topic, version, bridge, key)
        }
    }
}
