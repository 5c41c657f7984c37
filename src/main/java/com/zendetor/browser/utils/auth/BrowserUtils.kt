/*
 * Opens http and https links in a browser, preferring a Custom Tab. loadAuthURI picks one of three
 * private loaders from loginPkg. Each loader checks the scheme and lists the browsers that support
 * Custom Tabs. It then launches a bottom-anchored tab, sized from
 * ParticleNetworkAuthTiramisu.percent, through the caller's ActivityResultLauncher, or falls back
 * to a plain ACTION_VIEW started for result with request code 1. loadURI is a separate path that
 * starts a full tab or view intent as a new task with no result. Every loader swallows exceptions
 * and does nothing for other schemes.
 */
package com.zendetor.browser.utils.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityOptionsCompat
import com.blankj.utilcode.R
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.utils.getCustomTabsBrowsers
import com.zendetor.base.utils.getDefaultBrowser
import com.zendetor.browser.ParticleNetworkAuthTiramisu

object BrowserUtils {
    fun loadAuthURI(
        context: AppCompatActivity,
        launcherResult: ActivityResultLauncher<Intent>,
        uri: Uri,
        loginPkg: String,
    ) {
        // loginPkg holds either one of two sentinel strings or a browser package name; anything
        // other than "unset" and "no_customTab" is treated as a package.
        if (loginPkg == "unset") {
            this.loadUrlUnSet(context, launcherResult, uri, loginPkg)
        } else if (loginPkg == "no_customTab") {
            this.loadUrlNoCustomTab(context, launcherResult, uri, loginPkg)
        } else {
            this.loadUrlCustomTabPkg(context, launcherResult, uri, loginPkg)
        }
    }

    /**
     * Browser choice: the default browser if it supports Custom Tabs, else the first Custom Tabs
     * browser listed, else any app handling ACTION_VIEW.
     */
    fun loadURI(uri: Uri, context: Context = ParticleNetwork.context) {
        try {
            val scheme = uri.scheme
            if (scheme == "http" || scheme == "https") {
                val context = ParticleNetwork.context
                // 首先使用浏览器打开
                val defaultBrowserPackage = context.getDefaultBrowser()
                val list = context.getCustomTabsBrowsers()
                LogUtils.d("Browsers", defaultBrowserPackage, list)
                if (list.contains(defaultBrowserPackage)) {
                    CustomTabsIntent.Builder()
                        .build()
                        .apply {
                            intent.setPackage(defaultBrowserPackage)
                            // Starting an activity from a context that is not an Activity requires
                            // FLAG_ACTIVITY_NEW_TASK, so each branch sets it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        .launchUrl(
                            context,
                            uri
                        )
                } else if (list.isNotEmpty()) {
                    // 打开第一个支持的浏览器
                    CustomTabsIntent.Builder()
                        .build()
                        .apply {
                            intent.setPackage(list[0])
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        .launchUrl(
                            context,
                            uri
                        )
                } else {
                    Intent(Intent.ACTION_VIEW, uri).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(this)
                    }
                }
            }
        } catch (e: Exception) {
            // Failures such as no app being able to handle the intent are only printed; the caller
            // gets no signal.
            e.printStackTrace()
        }
    }

    /**
     * Builds a partial-height Custom Tab: browsers that honor the initial height show it as a
     * sheet of that many pixels rising from the bottom, with the close button at the start edge; a
     * 0 animation id means no animation for that side.
     */
    private fun createCustomTab(context: AppCompatActivity, height: Int): CustomTabsIntent {
        return CustomTabsIntent.Builder()
            .setInitialActivityHeightPx(height)
            .setCloseButtonPosition(CustomTabsIntent.CLOSE_BUTTON_POSITION_START)
            .setStartAnimations(
                context,

                R.anim.abc_slide_in_bottom,
                0,
            )
            .setExitAnimations(
                context,

                0,
                R.anim.abc_slide_out_bottom,
            )
            .build()
    }

    /**
     * 无customTab时采用传统模式打开
     */
    private fun loadUrlNoCustomTab(
        context: AppCompatActivity,
        launcherResult: ActivityResultLauncher<Intent>,
        uri: Uri,
        loginPkg: String
    ) {
        try {
            val scheme = uri.scheme
            if (scheme == "http" || scheme == "https") {
                Intent(Intent.ACTION_VIEW, uri).apply {
                    // Request code 1 sends the result to the activity's onActivityResult, not to
                    // launcherResult.
                    context.startActivityForResult(this, 1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 未设置customTab使用
     */
    private fun loadUrlUnSet(
        context: AppCompatActivity,
        launcherResult: ActivityResultLauncher<Intent>,
        uri: Uri,
        loginPkg: String
    ) {
        try {
            val scheme = uri.scheme
            if (scheme == "http" || scheme == "https") {
                val context = context
                // 首先使用浏览器打开
                val defaultBrowserPackage = context.getDefaultBrowser()
                val list = context.getCustomTabsBrowsers()
                val screenHeight = ScreenUtils.getScreenHeight()
                // Example: a screen 2400 px high with percent 0.5 gives 1200.0, passed on as 1200;
                // a non-positive screen height falls back to 1800 px.
                val height =
                    if (screenHeight > 0) screenHeight * ParticleNetworkAuthTiramisu.percent else 1800
                LogUtils.d("Browsers", screenHeight, defaultBrowserPackage, list)
                if (list.contains(defaultBrowserPackage)) {
                    createCustomTab(context, height.toInt()).apply {
                        intent.setPackage(defaultBrowserPackage)
                        intent.data = uri
                    }.let {
                        // The tab is started through launcherResult rather than launchUrl, so the
                        // browser's return reaches the launcher's callback; the options replay the
                        // slide-in from the bottom.
                        launcherResult.launch(
                            it.intent,
                            ActivityOptionsCompat.makeCustomAnimation(
                                ParticleNetwork.context,
                                R.anim.abc_slide_in_bottom,
                                0,
                            )
                        )
                    }
                } else if (list.isNotEmpty()) {
                    // 打开第一个支持的浏览器
                    createCustomTab(context, height.toInt()).apply {
                        // When the default browser lacks Custom Tabs support, the first listed
                        // Custom Tabs browser is used with the same sizing and launch.
                        intent.setPackage(list[0])
                        intent.data = uri
                    }.let {
                        launcherResult.launch(
                            it.intent,
                            ActivityOptionsCompat.makeCustomAnimation(
                                ParticleNetwork.context,
                                R.anim.abc_slide_in_bottom,
                                0,
                            )
                        )
                    }
                } else {
                    Intent(Intent.ACTION_VIEW, uri).apply {
                        // No Custom Tabs browser is installed, so the link opens in an ordinary
                        // full-screen view started for result with request code 1.
                        context.startActivityForResult(this, 1)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置了customTabsPkg
     */
    private fun loadUrlCustomTabPkg(
        context: AppCompatActivity,
        launcherResult: ActivityResultLauncher<Intent>,
        uri: Uri,
        loginPkg: String
    ) {
        try {
            val scheme = uri.scheme
            if (scheme == "http" || scheme == "https") {
                val context = context
                val list = context.getCustomTabsBrowsers()
                val screenHeight = ScreenUtils.getScreenHeight()
                val height =
                    if (screenHeight > 0) screenHeight * ParticleNetworkAuthTiramisu.percent else 1800
                // The requested loginPkg is used only when it appears among the Custom Tabs
                // browsers; the system default browser is not consulted on this path.
                if (list.contains(loginPkg)) {
                    createCustomTab(context, height.toInt()).apply {
                        intent.setPackage(loginPkg)
                        intent.data = uri
                    }.let {
                        launcherResult.launch(
                            it.intent,
                            ActivityOptionsCompat.makeCustomAnimation(
                                ParticleNetwork.context,

                                R.anim.abc_slide_in_bottom,
                                0,
                            )
                        )
                    }
                } else if (list.isNotEmpty()) {
                    // 打开第一个支持的浏览器
                    createCustomTab(context, height.toInt()).apply {
                        // An unknown or unsupported loginPkg falls back to the first listed Custom
                        // Tabs browser.
                        intent.setPackage(list[0])
                        intent.data = uri
                    }.let {
                        launcherResult.launch(
                            it.intent,
                            ActivityOptionsCompat.makeCustomAnimation(
                                ParticleNetwork.context,

                                R.anim.abc_slide_in_bottom,
                                0,
                            )
                        )
                    }
                } else {
                    // Same plain ACTION_VIEW fallback as loadUrlUnSet when no browser supports
                    // Custom Tabs.
                    Intent(Intent.ACTION_VIEW, uri).apply {
                        context.startActivityForResult(this, 1)
                    }
                }
            }
        } catch (e: Exception) {
            // Launch errors are printed and otherwise ignored, leaving the caller with no result.
            e.printStackTrace()
        }
    }
}
