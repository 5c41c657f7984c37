/*
 * Opens the web wallet by building a URI and passing it to ParticleNetwork.loadURI. The project,
 * chain and user data are serialized to JSON and AES-encrypted with a fresh random key. The result
 * goes into the "params" query value along with a light or dark theme and an optional Base64
 * custom style. openWallet must store the style before building the URI, because the builder reads
 * it from the shared field.
 */
package com.zendetor.network.service

import android.net.Uri
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.zendetor.base.ParticleNetwork
import com.zendetor.network.ParticleNetworkAuth.getUserInfo
import com.zendetor.network.ParticleNetworkAuth.loadURI
import com.zendetor.network.utils.PNDeviceUtil
import java.util.UUID

object WebWalletService {
    var customStyleJson: String? = null

    private fun buildWebWalletURI(): Uri {
        val userInfo = ParticleNetwork.getUserInfo()
        // A user must be logged in, because a null getUserInfo result makes the !! throw
        // NullPointerException.
        val paramsDict = mutableMapOf(
            "projectId" to ParticleNetwork.getProjectUUID(),
            "clientKey" to ParticleNetwork.getProjectClientID(),
            "appId" to ParticleNetwork.getProjectAppUUID(),
            "chainName" to ParticleNetwork.getChainName(),
            "chainId" to ParticleNetwork.getChainId(),
            "authUserInfo" to userInfo!!,
        )
        val params = GsonUtils.toJson(paramsDict)
        // A UUID string has 36 characters, and dropping its 4 hyphens leaves 32 uppercase hex
        // characters, which gives 32 key bytes and so AES-256.
        val aesKey = UUID.randomUUID().toString().replace("-", "").uppercase()
        val aesEncrypt = EncryptUtils.encryptAES2Base64(params.toByteArray(), aesKey.toByteArray(), "AES/ECB/PKCS7PADDING", null)
        val aesEncrypted  = String(aesEncrypt) + aesKey
        val customStyle = customStyleJson

        // The base URL can be overridden with the system property network.wallet.url.
        val uriBuilder = Uri.parse(System.getProperty("network.wallet.url", "https://wallet.particle.network"))
            .buildUpon()
            .appendQueryParameter("params", aesEncrypted)
            .appendQueryParameter("encoding", "base64")
            .appendQueryParameter("theme", if (PNDeviceUtil.isNightMode()) "dark" else "light")

        // The style is added only when it is non-null, as the Base64 of the raw JSON string.
        customStyle?.let {
            uriBuilder
                .appendQueryParameter("customStyle", String(EncodeUtils.base64Encode(it)))
        }

        return uriBuilder.build()
    }

    fun openWallet(customStyleJson: String? = null) {
        this.customStyleJson = customStyleJson
        val uri = buildWebWalletURI()
        ParticleNetwork.loadURI(uri)
    }
}
