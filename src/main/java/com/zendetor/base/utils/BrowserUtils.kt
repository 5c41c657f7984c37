package com.zendetor.base.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.browser.customtabs.CustomTabsService

private val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://"))

/**
 * The package of the browser that opens web links by default (the system chooser's package when none
 * is set), or null when no browser is installed.
 */
fun Context.getDefaultBrowser(): String? =
    packageManager.resolveActivity(webIntent, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo?.packageName

fun getDefaultBrowserPkg(context: Context): String? = context.getDefaultBrowser()

/**
 * The packages of the installed browsers that support Custom Tabs.
 */
fun Context.getCustomTabsBrowsers(): List<String> =
    packageManager.queryIntentActivities(webIntent, PackageManager.MATCH_ALL).map { it.activityInfo.packageName }
        .filter { pkg ->
            val service = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(pkg)
            packageManager.resolveService(service, 0) != null
        }.distinct()
