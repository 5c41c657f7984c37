/*
 * Package-manager lookups: reads the app's own manifest meta-data and checks whether another
 * package is installed.
 */
package com.alvalix.common.utils

import android.content.Context
import android.content.pm.PackageManager

object AppUtils {
    /** The manifest meta-data value under key, as text; null when absent. */
    fun getMetaData(context: Context, key: String): String? {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(key)?.toString()
    }

    fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            // Only whether the lookup succeeds matters: NameNotFoundException means not installed,
            // and the returned info is discarded.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
