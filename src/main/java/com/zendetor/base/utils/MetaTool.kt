package com.zendetor.base.utils

import android.content.Context
import android.content.pm.PackageManager
import com.zendetor.base.ParticleNetwork

/**
 * Reads the host app's manifest meta-data, where the project ids are set.
 */
object MetaTool {

    /**
     * The string meta-data value of key in the application's manifest; throws when it is missing.
     */
    fun getMetaData(context: Context, key: String): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(key)?.toString()
            ?: throw IllegalStateException("meta-data $key is missing in AndroidManifest.xml")
    }

    fun getProjectUUID(): String = ParticleNetwork.getProjectUUID()

    fun getProjectClientID(): String = ParticleNetwork.getProjectClientID()
}
