/*
 * Runs the web-based login, logout, account security, wallet creation and signing flows by opening
 * an encrypted request URI in a browser and decoding the encrypted result that comes back. The
 * entry points login, logout, security, walletCreate and the sign methods store the caller's
 * callback in mWebCallback and start WebActivity with WebParams. The matching *Web methods take an
 * activity context and a result launcher, build the request with buildUri and open it through
 * openAuthUri. buildUri encrypts the request JSON under a fresh random key kept in secretKey, and
 * setResultUri decrypts the returned fragment with that same key, dispatches on redirectType and
 * reports to the stored callback. Because the key and the callback are single shared fields, only
 * the most recently built request can be decoded and only the most recently started flow receives
 * the result.
 */
package com.zendetor.network.service

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import com.blankj.utilcode.R
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.zendetor.base.ChainInfo
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.ThemeEnum
import com.zendetor.base.analytics.AnalyticsAction
import com.zendetor.base.analytics.AnalyticsService
import com.zendetor.browser.utils.auth.BrowserUtils
import com.zendetor.network.ParticleNetworkAuth
import com.zendetor.network.ParticleNetworkAuth.getAddress
import com.zendetor.network.ParticleNetworkAuth.getAppearence
import com.zendetor.network.ParticleNetworkAuth.getDisplayWallet
import com.zendetor.network.ParticleNetworkAuth.getUserInfo
import com.zendetor.network.ParticleNetworkAuth.isLogin
import com.zendetor.network.SignTypedDataVersion
import com.zendetor.network.controller.WebActivity
import com.zendetor.network.controller.WebParams
import com.zendetor.network.controller.WebType
import com.zendetor.network.service.model.LoginOutput
import com.zendetor.network.service.model.SignInput
import com.zendetor.network.service.model.SignOutput
import com.zendetor.network.service.model.UserInfo
import com.zendetor.network.service.model.WalletCreateOutput
import com.zendetor.network.service.model.WebOutput
import com.zendetor.network.service.model.WebServiceError
import com.zendetor.network.utils.OkHttpUtils
import com.zendetor.network.utils.PNDeviceUtil
import com.zendetor.network.utils.auth.getSupportAuthParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.UUID

object WebService {
    /**
     * Length in characters of the Base64 ciphertext above which buildUri uploads the payload
     * through OkHttpUtils.authSessions and puts only a session key in the URI.
     */
    private const val dataMaxLen = 10000

    /**
     * Callback of the flow in progress. Each entry point overwrites it, so starting a second flow
     * before the first ends leaves the first without a result; setResultUri and webClosed report
     * to it and then clear it.
     */
    private var mWebCallback: WebServiceCallback<WebOutput>? = null
    /**
     * AES key of the last request built by buildUri. A later buildUri call replaces it, so
     * responses to earlier requests no longer decrypt. Reading it before any buildUri throws,
     * which setResultUri reports as failure code 10000.
     */
    private lateinit var secretKey: String
    /**
     * Chain passed to walletCreate and read later by walletCreateWeb; nothing resets it after the
     * flow ends.
     */
    private var preChangeChainInfo: ChainInfo? = null

    /**
     * Receives the finished URI from buildUri, either synchronously or later on the main thread,
     * depending on the payload length.
     */
    interface BuildUriCallback {
        fun success(uri: Uri)
    }

    /**
     * Merges the base project, device and chain params with extParams, serializes them to JSON,
     * AES-encrypts the JSON to Base64 under a new key, and attaches it with display, theme,
     * language and security settings as query parameters. The route goes in the fragment "/path".
     * An empty chainName falls back to ParticleNetwork.getChainName().
     */
    private fun buildUri(
        context: Context,
        path: String,
        extParams: Map<String, Any>? = null,
        chainName: String = "",
        buildUriCallback: BuildUriCallback
    ) {
        val params: MutableMap<String, Any> = mutableMapOf(
            "project_uuid" to ParticleNetwork.getProjectUUID(context),
            "project_client_key" to ParticleNetwork.getProjectClientID(context),
            "project_app_uuid" to ParticleNetwork.getProjectAppUUID(context),
            "sdk_version" to "android_0.11.3",
            "device_id" to UserConfigService.deviceId,
            "chain_name" to (if (TextUtils.isEmpty(chainName)) ParticleNetwork.getChainName() else chainName),
        )

        // Turns the string flag into a Boolean so the JSON carries true or false rather than text:
        // "true" gives true, while any other string or a missing key gives false. A non-String
        // value would fail the cast.
        val needLoginFormMode = if (extParams != null && extParams.containsKey("login_form_mode")) extParams["login_form_mode"] as String == "true" else false

        // login_form_mode is written only when extParams is non-null, so every caller that passes
        // extParams sends it, as false by default. putAll runs after the base map is built, so an
        // extParams key replaces a base key of the same name.
        val extMapParams: MutableMap<String, Any>? = extParams?.toMutableMap()
        extMapParams?.set("login_form_mode", needLoginFormMode)
        extMapParams?.let { params.putAll(it) }
        val jsonData: String = GsonUtils.toJson(params)
        // A UUID with its dashes removed, upper-cased, is 32 characters long, and 32 key bytes
        // select AES-256.
        val uuid = UUID.randomUUID().toString()
        secretKey = uuid.replace("-", "").uppercase(Locale.ROOT)
        var sec = String(
            EncryptUtils.encryptAES2Base64(
                jsonData.toByteArray(), secretKey.toByteArray(), "AES/ECB/PKCS7PADDING", null
            )
        )
        // The base URL can be overridden with the network.auth.url system property; otherwise the
        // default given here is used.
        val url = System.getProperty("network.auth.url", "https://auth.example")
        // For path "account/security" the fragment becomes "#/account/security"; the query
        // parameters go on the builder, not into the fragment.
        val uri =
            Uri.parse(url).buildUpon().encodedFragment("/${path}")
                .appendQueryParameter("encoding", "base64").appendQueryParameter(
                    "display_wallet", ParticleNetwork.getDisplayWallet().toString()
                ).appendQueryParameter(
                    "theme_type",
                    (if (ParticleNetwork.getAppearence() == ThemeEnum.SYSTEM && PNDeviceUtil.isNightMode()
                    ) "dark" else if (ParticleNetwork.getAppearence() == ThemeEnum.SYSTEM && !PNDeviceUtil.isNightMode()
                    ) "light" else ParticleNetwork.getAppearence().value)
                ).appendQueryParameter(
                    "language",
                    ParticleNetwork.getAppliedLanguage().locale!!.toString()
                ).appendQueryParameter(
                    "security_account",
                    GsonUtils.toJson(ParticleNetworkAuth.securityAccountConfig)
                )
        // In both branches the key travels right after the ciphertext so the page can decrypt the
        // params.
        if (sec.length > dataMaxLen) {
            // Too long for a query parameter: upload it and pass the returned session key instead
            CoroutineScope(Dispatchers.IO).launch {
                // The upload body is the ciphertext followed by the key, the same string the short
                // branch places in the URI. The builder is finished on the main thread, so the
                // callback runs there.
                val authSessions = OkHttpUtils.authSessions(sec + secretKey)
                withContext(Dispatchers.Main) {
                    uri.appendQueryParameter("params", "session_key_$authSessions").build()
                        .let { buildUriCallback.success(it) }
                }
            }
        } else {
            // For short payloads the callback runs synchronously on the caller's thread, before
            // buildUri returns.
            sec += secretKey
            uri.appendQueryParameter("params", sec).build()
                .let { buildUriCallback.success(it) }
        }
    }


    /**
     * EVM chains share one path, and other chains use their chain name, so a chain named "x" gives
     * "x/sign". The result reflects the chain current at call time.
     */
    private fun getSignPath(): String {
        return if (ParticleNetwork.isEvmChain()) {
            "evm-chain/sign"
        } else {
            "${ParticleNetwork.getChainName()}/sign"
        }
    }

    /**
     * The context must be an AppCompatActivity or the cast throws. The stored browser package,
     * which setResultUri refreshes after each successful login, is handed to BrowserUtils with the
     * URI.
     */
    private fun openAuthUri(context: Context, launcherResult: ActivityResultLauncher<Intent>, uri: Uri) {
        val loginPkg = UserConfigService.loginBrowserPackage
        LogUtils.d("loginPkg: $loginPkg")
        BrowserUtils.loadAuthURI(context as AppCompatActivity, launcherResult, uri, loginPkg)
    }


    /**
     * Decodes a returned URI: its fragment is a hex string, AES-decrypted with secretKey into
     * JSON. A null or empty fragment returns without calling or clearing the callback.
     */
    fun setResultUri(data: Uri?) {
        val fragment = data?.fragment
        try {
            if (fragment.isNullOrEmpty()) {
                return
            }
            val decryptStr = EncryptUtils.decryptHexStringAES(
                fragment, secretKey.toByteArray(), "AES/ECB/PKCS7PADDING", null
            ).let {
                String(it)
            }
            val output = GsonUtils.fromJson(decryptStr, WebOutput::class.java)
            if (output.error != null) {// 收到错误了
                // only a logged-in user is logged out by these codes; the error is reported either way
                if (ParticleNetwork.isLogin()) when (output.error!!.code) {
                    10005 -> {
                        UserConfigService.logout()
                    }

                    8005 -> {
                        UserConfigService.logout()
                    }
                }
                // message!! throws when the error has no message; the catch below then reports
                // code 10000 instead. This branch returns without clearing mWebCallback.
                mWebCallback?.failure(
                    WebServiceError(
                        output.error!!.message!!,
                        output.error!!.code
                    )
                )
                return
            }
            // redirectType decides which model the same JSON is parsed into again. Anything other
            // than login, logout or the wallet type is treated as a sign result, so an unknown
            // type reaches the callback as a SignOutput.
            when (output.redirectType) {
                RedirectType.login.value -> {
                    val loginOutput = GsonUtils.fromJson(decryptStr, LoginOutput::class.java)
                    // Login data is saved before the callback runs, so the callback already sees
                    // the user as logged in.
                    UserConfigService.setLoginOutput(loginOutput)
                    UserConfigService.setUserInfo(UserInfo.fromLoginOutput(loginOutput))
                    UserConfigService.setLoginBrowserPackage() //update latest login pkg params
                    AnalyticsService.pageLoginSuccessBack()
                    mWebCallback?.success(loginOutput as WebOutput)
                    AnalyticsService.logWithParticle(AnalyticsAction.LOGIN)
                }
                RedirectType.logout.value -> {
                    UserConfigService.logout()
                    // Pass the WebOutput data
                    mWebCallback?.success(output)
                }
                // Matched against the WebType's string form, not a RedirectType value.
                WebType.wallet.toString() -> {
                    val createOutput = GsonUtils.fromJson(decryptStr, WalletCreateOutput::class.java)
                    // The new wallets are merged into the stored user info. With no stored user
                    // info the !! throws and the catch reports code 10000.
                    UserConfigService.setUserInfo(
                        UserConfigService.getUserInfo()!!.patchWallets(createOutput.wallets)
                    )
                    mWebCallback?.success(createOutput as WebOutput)
                }
                else -> {
                    val signOutput = GsonUtils.fromJson(decryptStr, SignOutput::class.java)
                    AnalyticsService.pageSignSuccessBack()
                    mWebCallback?.success(signOutput as WebOutput)
                    AnalyticsService.logWithParticle(AnalyticsAction.SIGN)
                }
            }
            // Cleared after a success, so a later duplicate result URI finds no callback to
            // notify.
            mWebCallback = null
        } catch (e: Exception) {
            // Any failure here, including decryption, parsing, a cast or an uninitialized
            // secretKey, is reported as code 10000 with the exception message or a fallback text.
            e.printStackTrace()
            mWebCallback?.failure(
                WebServiceError(
                    e.message ?: "an error occurred",
                    10000
                )
            )
            mWebCallback = null
            return
        }
    }


    /**
     * Start sign activity
     * @param signInput SignInput
     * @param webType WebType
     */
    private fun startSign(signInput: SignInput, webType: WebType) {
        // Starts WebActivity for a signing flow with the request carried in WebParams. The caller
        // must have set mWebCallback first, since the result is delivered through it.
        val context = ParticleNetwork.getContext()
        val intent = WebActivity.createIntent(context, WebParams(webType, signInput = signInput))
        intent.run {
            // NEW_TASK allows startActivity from the context returned by getContext, which is not
            // required to be an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Enters with a fade-in; 0 means no exit animation.
        context.startActivity(
            intent,
            ActivityOptionsCompat.makeCustomAnimation(
                ParticleNetwork.getContext(),
                R.anim.abc_fade_in,
                0
            ).toBundle()
        )
    }

    /**
     * 登录/注销/关闭登录/钱包/签名流程等弹窗主动关闭
     * @param code Int
     */
    fun webClosed(code: Int = 2100) {
        // Reports a cancel, with code 2100 unless the caller gives another. Clearing the field
        // makes a result URI that arrives afterwards reach no callback.
        mWebCallback?.failure(WebServiceError("canceled by user", code))
        mWebCallback = null
    }

    /**
     * login
     *
     * a webview authentication interface
     * @param loginType LoginType
     * @param account String
     * @param supportAuthTypeValues Int
     * @param loginFormMode Boolean
     * @param prompt LoginPrompt?
     * @param loginCallback WebServiceCallback<LoginOutput>
     */
    fun login(
        loginType: LoginType,
        account: String,
        supportAuthTypeValues: Int = SupportAuthType.NONE.value,
        loginFormMode: Boolean = false,
        prompt: LoginPrompt? = null,
        loginCallback: WebServiceCallback<LoginOutput>
    ) {
        // The support types arrive as an Int, which getSupportAuthParams turns into the initial
        // map. From there the steps match the List overload.
        AnalyticsService.pageLoginButtonClick()
        // The cast is unchecked, and the callback later receives whatever model setResultUri
        // parses.
        mWebCallback = loginCallback as WebServiceCallback<WebOutput>
        val extParams: MutableMap<String, String> =
            getSupportAuthParams(supportAuthTypeValues)
        // An empty account is left out rather than sent as an empty string.
        if(!TextUtils.isEmpty(account)){
            extParams["account"] = account
        }
        // Sent as the text "true" or "false"; buildUri turns it back into a Boolean.
        extParams["login_form_mode"] = loginFormMode.toString()
        if(prompt != null) {
            extParams["prompt"] = prompt.value
        }
        val context = ParticleNetwork.getContext()
        val intent = WebActivity.createIntent(
            context, WebParams(
                webType = WebType.login,
                loginType = loginType,
                extParams = extParams
            )
        )
        intent.run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * loginWeb
     * @param context Context
     * @param launcherResult ActivityResultLauncher<Intent>
     * @param loginType LoginType
     * @param extMapParams Map<String, String>
     */
    fun loginWeb(
        context: Context,
        launcherResult: ActivityResultLauncher<Intent>,
        loginType: LoginType,
        extMapParams: Map<String, String>
    ) {
        // login_type is the enum's string form lowercased, so a type whose toString is EMAIL
        // becomes "email". extMapParams are merged after it and can replace it.
        val params: MutableMap<String, Any> = mutableMapOf(
            "login_type" to loginType.toString().lowercase(),
        )
        if (extMapParams.isNotEmpty()) {
            params.putAll(extMapParams)
        }
        // The browser opens only once buildUri delivers the URI, which for long payloads is after
        // the upload finishes.
        buildUri(context, "login", params, buildUriCallback = object : BuildUriCallback {
            override fun success(uri: Uri) {
                openAuthUri(context, launcherResult, uri)
            }
        })
    }


    /**
     * logout
     * @param logoutCallback WebServiceCallback<WebOutput>
     */
    fun logout(logoutCallback: WebServiceCallback<WebOutput>) {
        // This replaces any pending callback; its success later receives the raw WebOutput from
        // the logout redirect.
        mWebCallback = logoutCallback
        val context = ParticleNetwork.getContext()
        val intent = WebActivity.createIntent(
            context, WebParams(
                webType = WebType.logout
            )
        )
        intent.run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * logoutWeb
     * @param context Context
     * @param launcherResult ActivityResultLauncher<Intent>
     */
    fun logoutWeb(context: Context, launcherResult: ActivityResultLauncher<Intent>) {
        // Needs a logged-in user: getUserInfo()!! throws when there is none.
        val params: MutableMap<String, Any> = mutableMapOf(
            "token" to (ParticleNetwork.getUserInfo()!!.token)
        )
        buildUri(context, "logout", params, buildUriCallback = object : BuildUriCallback {
            override fun success(uri: Uri) {
                openAuthUri(context, launcherResult, uri)
            }
        })
    }


    /**
     * security
     * @param securityCallback WebServiceCallback<WebOutput>?
     */
    fun security(securityCallback: WebServiceCallback<WebOutput>?) {
        // The callback may be null; results are then still decoded and stored, but reported to
        // nobody.
        mWebCallback = securityCallback
        val context = ParticleNetwork.getContext()
        val intent = WebActivity.createIntent(
            context, WebParams(
                webType = WebType.security
            )
        )
        intent.run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }


    /**
     * securityWeb
     * @param context Context
     * @param launcherResult ActivityResultLauncher<Intent>
     */
    fun securityWeb(context: Context, launcherResult: ActivityResultLauncher<Intent>) {
        // Same token requirement as logoutWeb; a missing user info throws.
        val params: MutableMap<String, Any> = mutableMapOf(
            "token" to (ParticleNetwork.getUserInfo()!!.token)
        )
        buildUri(context, "account/security", params, buildUriCallback = object : BuildUriCallback {
            override fun success(uri: Uri) {
                openAuthUri(context, launcherResult, uri)
            }
        })
    }


    /**
     * signTransaction
     * @param message String
     * @param signTransactionCallback WebServiceCallback<SignOutput>
     */
    fun signTransaction(
        message: String,
        signTransactionCallback: WebServiceCallback<SignOutput>
    ) {
        mWebCallback = signTransactionCallback as WebServiceCallback<WebOutput>
        startSign(
            SignInput(
                SignInput.Method.signTransaction.value,
                message
            ), WebType.signTransaction
        )
    }


    /**
     * signAllTransactions
     * @param message List<String>
     * @param signTransactionCallback WebServiceCallback<SignOutput>
     */
    fun signAllTransactions(
        message: List<String>,
        signTransactionCallback: WebServiceCallback<SignOutput>
    ) {
        // Shares the signTransaction web type with single signing; only the method and message
        // differ.
        mWebCallback = signTransactionCallback as WebServiceCallback<WebOutput>
        val method = SignInput.Method.signAllTransactions
        // The list is sent as one JSON array string, so a list of a and b becomes the message text
        // ["a","b"].
        startSign(
            SignInput(
                method.value,
                GsonUtils.toJson(message)
            ), WebType.signTransaction
        )
    }


    /**
     * signAndSendTransaction
     *
     * Uses ethSendTransaction on evm chains
     * @param message String
     * @param signAndSendCallback WebServiceCallback<SignOutput>
     */
    fun signAndSendTransaction(
        message: String,
        signAndSendCallback: WebServiceCallback<SignOutput>
    ) {
        mWebCallback = signAndSendCallback as WebServiceCallback<WebOutput>
        // EVM chains use ethSendTransaction, and other chains use signAndSendTransaction.
        val method =
            if (ParticleNetwork.isEvmChain()) SignInput.Method.ethSendTransaction else SignInput.Method.signAndSendTransaction
        startSign(
            SignInput(
                method.value,
                message
            ), WebType.signAndSend
        )
    }

    /**
     * signWeb
     * @param context Context
     * @param launcherResult ActivityResultLauncher<Intent>
     * @param input SignInput
     */
    fun signWeb(
        context: Context,
        launcherResult: ActivityResultLauncher<Intent>,
        input: SignInput
    ) {
        // The message is sent as given, together with the current chain id and the stored token.
        // getUserInfo()!! throws when no user is logged in.
        val params: MutableMap<String, Any> = mutableMapOf(
            "token" to (ParticleNetwork.getUserInfo()!!.token),
            "method" to input.method,
            "message" to input.message,
            "chain_id" to ParticleNetwork.getChainId()
        )
        // The signer address is added for personal signing and for any method whose text contains
        // the signTypedData name, comparing string forms only.
        if (input.method.toString() == SignInput.Method.personalSign.toString() || input.method.toString()
                .contains(SignInput.Method.signTypedData.toString())
        ) {
            params["from"] = ParticleNetwork.getAddress()
        }
        // The path is chosen at this call, so a chain change between the sign request and signWeb
        // changes the path.
        buildUri(
            context,
            getSignPath(),
            params,
            buildUriCallback = object : BuildUriCallback {
                override fun success(uri: Uri) {
                    openAuthUri(context, launcherResult, uri)
                }
            })
    }

    /**
     * signMessage
     *
     * @param message String
     * @param signMessageCallback WebServiceCallback<SignOutput>
     */
    fun signMessage(
        message: String,
        signMessageCallback: WebServiceCallback<SignOutput>
    ) {
        mWebCallback = signMessageCallback as WebServiceCallback<WebOutput>
        // EVM chains use personalSign, and other chains use signMessage; both open the singMessage
        // web type.
        val method =
            if (ParticleNetwork.isEvmChain()) SignInput.Method.personalSign else SignInput.Method.signMessage
        startSign(
            SignInput(
                method.value,
                message
            ), WebType.singMessage
        )
    }


    /**
     * signTypedData
     *
     * @param message String
     * @param version SignTypedDataVersion
     * @param callback WebServiceCallback<SignOutput>
     */
    fun signTypedData(
        message: String,
        version: SignTypedDataVersion,
        callback: WebServiceCallback<SignOutput>,
    ) {
        mWebCallback = callback as WebServiceCallback<WebOutput>
        // The method name comes from the version: a version whose name is V4 gives
        // "eth_signTypedData_v4".
        val method = "eth_signTypedData_" + version.toString().lowercase()
        startSign(
            SignInput(
                method,
                message
            ), WebType.singMessage
        )
    }


    /**
     * walletCreate
     * @param chainInfo ChainInfo
     * @param walletCreateCallback WebServiceCallback<WalletCreateOutput>
     */
    fun walletCreate(
        chainInfo: ChainInfo,
        walletCreateCallback: WebServiceCallback<WalletCreateOutput>
    ) {
        // Must be set before walletCreateWeb runs, which reads its chain name.
        preChangeChainInfo = chainInfo
        mWebCallback = walletCreateCallback as WebServiceCallback<WebOutput>
        val context = ParticleNetwork.getContext()
        val intent = WebActivity.createIntent(
            context, WebParams(
                webType = WebType.wallet
            )
        )
        intent.run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }


    /**
     * walletCreateWeb
     * @param context Context
     * @param launcherResult ActivityResultLauncher<Intent>
     */
    fun walletCreateWeb(context: Context, launcherResult: ActivityResultLauncher<Intent>) {
        val params: MutableMap<String, Any> = mutableMapOf(
            "token" to (ParticleNetwork.getUserInfo()!!.token),
        )
        // The wallet's chain name, lowercased, replaces the current chain in chain_name.
        // preChangeChainInfo!! throws unless walletCreate ran first.
        buildUri(context,
            "wallet",
            params, chainName = preChangeChainInfo!!.chainName.toString().lowercase(),
            buildUriCallback = object : BuildUriCallback {
                override fun success(uri: Uri) {
                    openAuthUri(context, launcherResult, uri)
                }
            })
    }

    /**
     * auth login
     * @param loginType LoginType
     * @param account String
     * @param supportAuthTypeValues List<String>
     * @param loginFormMode Boolean
     * @param prompt LoginPrompt?
     * @param loginCallback WebServiceCallback<LoginOutput>
     */
    fun login(
        loginType: LoginType,
        account: String,
        supportAuthTypeValues: List<String>,
        loginFormMode: Boolean = false,
        prompt: LoginPrompt? = null,
        loginCallback: WebServiceCallback<LoginOutput>
    ) {
        // Same steps as the Int overload, but the caller supplies the support types directly as
        // strings.
        AnalyticsService.pageLoginButtonClick()
        mWebCallback = loginCallback as WebServiceCallback<WebOutput>
        val extParams: MutableMap<String, String> = mutableMapOf()
        // The types are joined with commas, so ["email","phone"] becomes "email,phone", and an
        // empty list gives an empty string.
        extParams["support_auth_types"] = supportAuthTypeValues.joinToString(",")
        if(!TextUtils.isEmpty(account)){
            extParams["account"] = account
        }
        extParams["login_form_mode"] = loginFormMode.toString()
        if(prompt != null) {
            extParams["prompt"] = prompt.value
        }
        val context = ParticleNetwork.getContext()
        val intent = WebActivity.createIntent(
            context, WebParams(
                webType = WebType.login,
                loginType = loginType,
                extParams = extParams
            )
        )
        intent.run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

}
