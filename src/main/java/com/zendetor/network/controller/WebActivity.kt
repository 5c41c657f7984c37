/*
 * Shows a looping loading animation while WebService opens the web flow chosen by the WebParams in
 * the launch intent, or passes a result URI back to WebService when the activity is reached with
 * intent data. onCreate picks the flow from webType, and most flows are started through delayRun
 * so that they begin after onCreate returns. A result arrives either through onNewIntent, which
 * hands the URI to WebService.setResultUri, or through the activity-result launcher. The flags
 * isNewIntent, isRestart and isActivityResult are shared between callbacks so that onResume can
 * tell a return without a result and report it through webClosed.
 */
package com.zendetor.network.controller

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RomUtils
import com.zendetor.base.ParticleNetwork
import com.zendetor.network.R
import com.zendetor.network.service.WebService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class WebActivity : AppCompatActivity() {

    private var isNewIntent = false
    private var isRestart = false
    private var isActivityResult = false
    private var animationDrawable: AnimationDrawable? = null
    private lateinit var launcherResult: ActivityResultLauncher<Intent>
    private lateinit var webParams: WebParams

    companion object {
        private const val key = "key"
        /**
         * The params go in under the same key that onCreate checks and reads back, so both sides
         * must keep using it.
         */
        fun createIntent(context: Context, params: WebParams): Intent {
            return Intent(context, WebActivity::class.java).apply {
                putExtra(key, params)
            }
        }
    }

    /**
     * delay(1) suspends the coroutine, so action runs only after onCreate has returned;
     * lifecycleScope cancels it if the activity is destroyed first.
     */
    private fun delayRun(action: () -> Unit) {
        lifecycleScope.launch {
            delay(1)
            action.invoke()
        }
    }

    private fun setObserver() {
        // The Activity Result API requires registration before the activity is STARTED.
        // Registering here, ahead of the early finish below, also means launcherResult is set when
        // onDestroy unregisters it.
        launcherResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                isActivityResult = true
                LogUtils.d("onActivityResult", result?.resultCode, result?.data)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pn_activity_web)
        setObserver()
        LogUtils.d("onCreate", intent.extras, intent?.data)

        animationDrawable = findViewById<ImageView>(R.id.ivLoading).drawable as AnimationDrawable
        animationDrawable?.start()

        try {
            // Without an initialized SDK the activity finishes before any flow starts.
            if (!ParticleNetwork.isSdkInitialized()) {
                finish()
                return
            }

            val rlMain = findViewById<RelativeLayout>(R.id.rlMain)
            rlMain.setOnClickListener {
                finish()
            }

            // Params present start a flow, a bare launch reports webClosed with code 2200, and a
            // launch carrying data forwards that URI.
            if (intent?.extras?.containsKey(key) == true) {
                rlMain.alpha = 0f
                rlMain.animate().alpha(1f).setDuration(500).setStartDelay(300).start()

                webParams = intent.getParcelableExtra<Parcelable>(key) as WebParams
                when (webParams.webType) {
                    WebType.wallet -> {
                        delayRun {
                            WebService.walletCreateWeb(this, launcherResult)
                        }
                    }
                    WebType.security -> {
                        // Unlike the other types, this flow starts at once, inside onCreate.
                        WebService.securityWeb(this, launcherResult)
                    }
                    WebType.login -> {
                        // Throwing here, before delayRun, lets the catch below handle it rather
                        // than a later coroutine.
                        if (webParams.loginType == null) throw RuntimeException("webParams.loginType must be not null!")
                        delayRun {
                            WebService.loginWeb(
                                this,
                                launcherResult,
                                webParams.loginType!!,
                                webParams.extParams!!
                            )
                        }
                    }
                    WebType.logout -> {
                        delayRun {
                            WebService.logoutWeb(
                                this,
                                launcherResult
                            )
                        }
                    }
                    // All three signing types share one call and need signInput.
                    WebType.singMessage, WebType.signTransaction, WebType.signAndSend -> {
                        if (webParams.signInput == null) throw RuntimeException("webParams.signInput must be not null!")
                        delayRun {
                            WebService.signWeb(
                                this,
                                launcherResult,
                                webParams.signInput!!
                            )
                        }
                    }
                }
            } else if (intent?.data == null) {
                WebService.webClosed(2200)
                finish()
            } else {
                WebService.setResultUri(intent.data)
                finish()
            }
        } catch (e: Exception) {
            // Exceptions, including the RuntimeExceptions above, are only printed, and the
            // activity stays open.
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animationDrawable?.stop()
        launcherResult.unregister()
    }

    /**
     * A redirect back into the running instance delivers the result URI, and isNewIntent stops
     * onResume from also reporting a close.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.d("onNewIntent", intent.data)
        isNewIntent = true
        WebService.setResultUri(intent.data)
        finish()
    }

    override fun onRestart() {
        super.onRestart()
        LogUtils.d("onRestart")
        isRestart = true
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d("onResume", isRestart, isNewIntent)

        // On Vivo ROMs close detection is skipped entirely.
        if (RomUtils.isVivo()) return

        lifecycleScope.launch {
            // Example: the user backs out of the web page, onRestart sets isRestart, and 300 ms
            // later no new intent has arrived, so webClosed(2100) is reported. On the first resume
            // after onCreate both flags are false and nothing happens.
            delay(300)
            if (!isNewIntent && (isRestart || isActivityResult) && !isFinishing) {
                WebService.webClosed(2100)
                finish()
            }
        }
    }

}
