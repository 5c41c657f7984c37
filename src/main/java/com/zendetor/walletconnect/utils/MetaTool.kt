/*
 * Reads project settings from the application's manifest meta-data through the package manager,
 * using the shared ParticleWalletConnect context.
 */
package com.zendetor.walletconnect.utils

import android.content.Context
import android.content.pm.PackageManager
import com.zendetor.walletconnect.ParticleWalletConnect

object MetaTool {
    /**
     * A missing meta-data bundle, a missing key or an exception during the lookup all give an
     * empty string, and a stack trace is printed only for the exception. Non-string values are
     * turned into text with toString.
     */
    private fun getMetaData(key: String): String {
        try {
            val appInfo = ParticleWalletConnect.context.packageManager.getApplicationInfo(
                ParticleWalletConnect.context.packageName,
                PackageManager.GET_META_DATA
            )

            if (appInfo.metaData != null) {
                val value = appInfo.metaData.get(key)

                if (value != null) {
                    return value.toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Each getter reads one fixed meta-data key and returns an empty string when that key is
     * absent.
     */
    fun getProjectUUID(context: Context? = null): String
        = getMetaData("particle.network.project_id")


    fun getProjectAppUUID(context: Context? = null): String
        = getMetaData("particle.network.app_id")

    fun getProjectClientID(context: Context? = null): String = getMetaData("particle.network.project_client_key")
}
