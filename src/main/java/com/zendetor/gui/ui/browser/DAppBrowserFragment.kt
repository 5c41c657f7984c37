/*
 * Hosts an in-app web browser for decentralized apps, switching between a home panel, a WebView
 * page and an error page. loadUrl checks the address and either shows the error page or sets up
 * the WebView through initWebView, which installs InitWebViewClient. That client injects a wallet
 * script and an init script at each page start, sends "wc:" links to WalletConnect, and reports
 * load errors back to the fragment. The fragment keeps the last requested address in currentUrl so
 * the client can tell whether a failed request was the page itself. Chain changes refresh the
 * header label, and onResume tells the page the current chain id.
 */
package com.zendetor.gui.ui.browser

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.zendetor.base.ArbitrumChain
import com.zendetor.base.EvmChain
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.BindingFragment
import com.zendetor.gui.BrowserBinding
import com.zendetor.gui.ChainChangeEvent
import com.zendetor.gui.ChainWalletHelper
import com.zendetor.gui.DAppConnectNotifier
import com.zendetor.gui.DAppListLoader
import com.zendetor.gui.ExplorerUrls
import com.zendetor.gui.R
import com.zendetor.gui.toHttpsUrl
import com.zendetor.gui.walletAddress
import com.zendetor.gui.setOnSafeClick
import com.zendetor.gui.ui.browser.webinterface.WebAppInterface
import com.zendetor.gui.ui.setting.manage_wallet.ManageWalletActivity
import com.zendetor.gui.view.PnWebView
import com.zendetor.walletconnect.ParticleWalletConnect
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.net.URL
import kotlin.io.readText
import kotlin.io.use
import kotlinx.coroutines.launch
import okhttp3.internal.toHexString
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DAppBrowserFragment : BindingFragment<BrowserBinding>(R.layout.pn_fragment_deep_browser) {
    companion object {
        val factory = ::newInstance

        /**
         * Puts the address under "URL" and the flag under "hiddenTitle"; initView reads both keys
         * back. A null or empty url leaves the home panel showing.
         */
        fun newInstance(
            url: String?, hiddenTitle: Boolean,
        ): DAppBrowserFragment {
            val fragment = DAppBrowserFragment()
            val bundle = Bundle()
            bundle.putString("URL", url)
            bundle.putBoolean("hiddenTitle", hiddenTitle)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var webViewClient: WebViewClient? = null
    /**
     * Raw address last passed to loadUrl, before trimming or https conversion; onReceivedError
     * compares failing requests against it.
     */
    private var currentUrl: String = ""


    /**
     * Registered in setObserver; both search entry points launch through it.
     */
    private lateinit var launcherResult: ActivityResultLauncher<Intent>

    /**
     * The dApp list loads in a coroutine tied to the fragment lifecycle, so it does not block
     * setting up the page.
     */
    override fun initView() {
        super.initView()
        updateChainInfo()

        lifecycleScope.launch {
            DAppListLoader(this@DAppBrowserFragment).load()
        }

        val url = arguments?.getString("URL")
        if (arguments?.getBoolean("hiddenTitle") == true) {
            binding.llHost.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(url)) {
            loadUrl(url!!)
        }
        updateBackButton()
    }

    /**
     * Mainnet chains show only the display name, except Arbitrum; Arbitrum mainnet and every
     * testnet append the chain id. Example: a testnet with id 5 shows its name followed by " 5".
     */
    private fun updateChainInfo() {
        val text = if (ParticleNetwork.getChainInfo().isMainnet) {
            if (ParticleNetwork.getChainInfo() is ArbitrumChain) {
                ParticleNetwork.getChainInfo().chainName.displayName + " " + ParticleNetwork.getChainInfo().chainId
            } else {
                ParticleNetwork.getChainInfo().chainName.displayName
            }
        } else {
            ParticleNetwork.getChainInfo().chainName.displayName + " " + ParticleNetwork.getChainInfo().chainId
        }
        binding.chainName.text = text

        binding.ivIcon.setImageResource(ChainWalletHelper.getChainIconId(null))
    }

    /**
     * The close button appears only when the WebView has history to go back through; it is called
     * after navigation, after back clicks and when a page reaches full progress.
     */
    private fun updateBackButton() {
        if (binding.browser.canGoBack()) {
            binding.close.visibility = View.VISIBLE
        } else {
            binding.close.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChainChangeEvent) {
        updateChainInfo()
    }

    /**
     * Sends the current chain to the page on each resume. Example: chain id 137 becomes "0x89",
     * giving window.ethereum.onChainChanged('0x89') for an EVM chain, or
     * window.solana.onChainChanged(...) otherwise. Posting to the WebView runs the script on its
     * message queue.
     */
    override fun onResume() {
        super.onResume()
        binding.ivAddressIcon.setAddress(ParticleNetwork.walletAddress)
        val chainIdHex = "0x" + ParticleNetwork.getChainInfo().chainId.value().toHexString()
        val onChainChanged = "window." + (if (ParticleNetwork.getChainInfo() is EvmChain) "ethereum" else "solana") +
            ".onChainChanged('" + chainIdHex + "')"
        binding.browser.post { evaluateScript(onChainChanged) }
    }


    /**
     * Injects scripts and routes links for the browser. The constructor url is the fallback when
     * onPageStarted gets a null url.
     */
    class InitWebViewClient(
        private val walletScript: String,
        private val initScript: String,
        fragment: DAppBrowserFragment,
        private val url: String,
    ) : WebViewClient() {
        private val fragment: DAppBrowserFragment

        init {
            this.fragment = fragment
        }

        /**
         * The wallet script is queued before the init script because the init script calls
         * particlewallet.initialize. The init script's callback starts the dApp connection notice
         * for the page.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            view?.evaluateJavascript(walletScript) { result ->
                logJsResult(result)
            }

            view?.evaluateJavascript(this.initScript) { result ->
                this.fragment.onInitScriptLoaded(this.fragment, url ?: this.url, result)
            }
        }

        /**
         * Passes the final loaded url, so a redirect updates the favicon and host set earlier from
         * the requested address. A null url throws.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            fragment.updateSiteInfo(url!!)
            LogUtils.d("onPageFinished", url)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            val url = request?.url?.toString()
            LogUtils.e("onReceivedError", url, error!!.errorCode, error.description)

            if (url != null) {
                if (!url.startsWith("http")) {
                    fragment.showError()
                } else {
                    val simpleUrl = if (url.isEmpty()) {
                        ""
                    } else {
                        var newUrl = url
                        if (newUrl.endsWith("/")) {
                            newUrl = newUrl.substring(0, newUrl.length - 1)
                        }
                        newUrl.replace("https://", "").replace("http://", "")
                    }
                    val simpleCurrentUrl = fragment.currentUrl.trim().removeSuffix("/")
                        .replace("https://", "").replace("http://", "")
                    if (simpleCurrentUrl == simpleUrl) {
                        fragment.showError()
                    }
                }
            }
        }

        /**
         * Cancelling the handler stops any page with a certificate error from loading.
         */
        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            handler?.cancel()
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            val url = request?.url?.toString()
            LogUtils.d("shouldOverrideUrlLoading url = $url")

            var uri: String? = null
            try {
                uri = Uri.parse(url).getQueryParameter("uri")
            } catch (e: Exception) {
                // unparsable url: fall back to the url itself below
            }
            if (TextUtils.isEmpty(uri)) {
                uri = url
            }
            if (uri != null && !uri.startsWith("wc:")) {
                view?.loadUrl(url!!)
                return true
            }

            if (uri != null && ParticleWalletConnect.isWCUri(uri)) {
                ParticleWalletConnect.connect(uri)
            }
            return true
        }

        private fun logJsResult(result: String?) {
            LogUtils.d("initJs", result)
        }

    }

    /**
     * Wallet icon opens wallet management with editing turned off. The scan and search views both
     * open the same search activity.
     */
    override fun setListeners() {
        super.setListeners()
        binding.ivAddressIcon.setOnSafeClick {
            val intent = Intent(requireActivity(), ManageWalletActivity::class.java)
            intent.putExtra("canEdit", false)
            startActivity(intent)
        }
        binding.ivScan.setOnClickListener {
            openSearch(it)
        }
        binding.llSearch.setOnClickListener {
            openSearchPage(it)
        }
        binding.back.setOnClickListener { onBackClick(it) }
        binding.close.setOnClickListener { finishHostActivity(it) }
        binding.btReturnToHomePage.setOnClickListener { onResetClick(it) }

        // Pull-to-refresh is enabled only when PnWebView reports that it can refresh, which keeps
        // the gesture from conflicting with page scrolling.
        binding.smartRefresh.finishRefresh()
        binding.smartRefresh.setOnRefreshListener { reloadPage(it) }
        binding.browser.setRefreshStateListener(object : PnWebView.RefreshStateListener {
            override fun onRefreshStateChanged(enable: Boolean) {
                binding.smartRefresh.setEnableRefresh(enable)
            }
        })
    }

    /**
     * Activity-result launchers must be registered before the fragment is started, so this happens
     * during setup and not inside the click handlers.
     */
    override fun setObserver() {
        super.setObserver()
        launcherResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                handleSearchResult(result)
            }
    }

    private fun openSearch(view: View) {
        launcherResult.launch(
            Intent(requireActivity(), DAppBrowserSearchActivity::class.java)
        )
    }

    private fun openSearchPage(view: View) {
        launcherResult.launch(
            Intent(requireActivity(), DAppBrowserSearchActivity::class.java)
        )
    }

    private fun finishHostActivity(view: View) {
        requireActivity().finish()
    }

    /**
     * While the home panel or error page shows, back goes to the activity. Otherwise the WebView
     * steps back through its history, and with no history left the browser resets to the home
     * panel.
     */
    private fun onBackClick(view: View) {
        if (binding.mainSv.visibility == View.VISIBLE || binding.rlErrorPage.visibility == View.VISIBLE) {
            requireActivity().onBackPressed()
        } else if (binding.browser.canGoBack()) {
            binding.browser.goBack()
        } else if (binding.mainSv.visibility != View.VISIBLE) {
            resetBrowser()
        } else {
            requireActivity().onBackPressed()
        }
        updateBackButton()
    }

    private fun onResetClick(view: View) {
        resetBrowser()
    }

    /**
     * Clearing history makes canGoBack false, so the following updateBackButton hides close. A new
     * request is issued on the favicon view and the host label is blanked.
     */
    private fun resetBrowser() {
        binding.browser.clearHistory()
        binding.browser.visibility = View.GONE
        binding.smartRefresh.visibility = View.GONE
        binding.rlErrorPage.visibility = View.GONE
        binding.mainSv.visibility = View.VISIBLE
        val favicon: ImageView = binding.ivFavicon
        Coil.imageLoader(favicon.context)
            .enqueue(ImageRequest.Builder(favicon.context).data("").target(favicon).build())
        binding.tvHost.text = ""
    }

    private fun reloadPage(it: RefreshLayout) {
        binding.browser.reload()
    }

    /**
     * Only RESULT_OK is handled, and the "SEARCH_HISTORY_RESULT_DATA" extra is read. A missing
     * extra makes the !! throw.
     */
    private fun handleSearchResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val url = result.data?.getStringExtra("SEARCH_HISTORY_RESULT_DATA")
            loadUrl(url!!)
        }
    }

    /**
     * Runs on every loadUrl, so each load gets a fresh client, a fresh init script built from the
     * current chain, and another "_particle_" JavaScript bridge. The wallet script is read again
     * from the raw resource each time. updateSiteInfo shows the requested host right away, before
     * onPageFinished replaces it.
     */
    private fun initWebView(url: String) {
        binding.browser.settings.javaScriptEnabled = true
        binding.browser.settings.domStorageEnabled = true
        WebView.setWebContentsDebuggingEnabled(false)

        val userAgent = binding.browser.settings.userAgentString
        binding.browser.settings.userAgentString = "$userAgent Particle/DAppBrowser"
        binding.browser.webChromeClient = object : WebChromeClient() {
            // At 100% the bar hides, any pull refresh finishes, and the back button is rechecked
            // because history may have changed. Exceptions are printed and swallowed.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                try {
                    binding.progressBar.progress = newProgress
                    if (newProgress == 100) {
                        updateBackButton()
                        binding.smartRefresh.finishRefresh()
                        binding.progressBar.visibility = View.GONE
                    } else {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        binding.browser.addJavascriptInterface(
            WebAppInterface(binding.browser, lifecycleScope, childFragmentManager), "_particle_"
        )

        val walletScript = resources.openRawResource(R.raw.particle_wallet).bufferedReader(Charsets.UTF_8)
            .use { it.readText() }

        val initScript = buildInitScript(
            ParticleNetwork.getChainInfo().chainId.value(),
            ParticleNetwork.getProjectUUID(),
            ParticleNetwork.getProjectClientID(),
        )

        webViewClient = InitWebViewClient(walletScript, initScript, this, url)
        binding.browser.webViewClient = webViewClient!!
        binding.browser.loadUrl(url)

        updateSiteInfo(url)
    }

    /**
     * Runs on the fragment's lifecycle scope, so the connection notice is dropped if the fragment
     * is destroyed.
     */
    private fun onInitScriptLoaded(
        fragment: DAppBrowserFragment,
        webUrl: String,
        result: String?
    ) {
        LogUtils.d("initJs", result)
        fragment.lifecycleScope.launch {
            DAppConnectNotifier(
                fragment, webUrl
            ).run()
        }
    }

    internal fun loadUrl(url: String) {
        binding.mainSv.visibility = View.GONE
        binding.llTitle.visibility = View.VISIBLE
        binding.browser.visibility = View.VISIBLE
        binding.smartRefresh.visibility = View.VISIBLE
        binding.rlErrorPage.visibility = View.GONE

        currentUrl = url
        val newUrl = url.trimStart().trimEnd().toHttpsUrl()

        val invalidUrl = if (newUrl.contains(".")) {
            !RegexUtils.isMatch(
                "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]", newUrl
            )
        } else {
            true
        }
        if (invalidUrl) {
            showError()
        } else {
            initWebView(newUrl)
        }
    }

    /**
     * The chain id goes into the JavaScript as a number. The project uuid and client id go in as
     * single-quoted string literals.
     */
    private fun buildInitScript(chain: Long, uuid: String, clientId: String): String {
        return """
           (function() {
                const options = {
                    config: {                
                        chainId: $chain,
                        projectUuid: '${uuid}',
                        projectKey: '${clientId}'
                    },
                    rpcBaseUrl: 'https://rpc.example',
                };
                particlewallet.initialize(options);
            })();
        """
    }

    /**
     * Loads the bundled empty page so the failed content is replaced, then shows the error panel
     * with localized title and tips and hides the refresh layout. Exceptions are printed and
     * swallowed.
     */
    private fun showError() {
        try {
            binding.browser.loadUrl("file:///android_asset/empty.html")
            binding.browser.visibility = View.GONE
            binding.rlErrorPage.visibility = View.VISIBLE
            binding.includeNoRecord.setTitle(ParticleNetwork.getContext().getString(R.string.pn_web_error_title))
            binding.includeNoRecord.setTips(ParticleNetwork.getContext().getString(R.string.pn_web_error_tips))
            binding.smartRefresh.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The favicon comes from ExplorerUrls and is cropped to a circle. The host comes from
     * java.net.URL; if parsing fails, the whole string is shown. Example: "abc" is malformed, so
     * the label shows "abc".
     */
    private fun updateSiteInfo(webUrl: String) {
        try {
            val favicon: ImageView = binding.ivFavicon
            val faviconUrl = ExplorerUrls.getFaviconUrl(webUrl)
            val loader = Coil.imageLoader(favicon.context)
            val builder = ImageRequest.Builder(favicon.context)
            builder.transformations(CircleCropTransformation())
            loader.enqueue(builder.data(faviconUrl).target(favicon).build())
            val host = try {
                URL(webUrl).host
            } catch (e: Exception) {
                e.printStackTrace()
                webUrl
            }
            binding.tvHost.text = host
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null callback discards the script's result.
     */
    private fun evaluateScript(script: String) {
        binding.browser.evaluateJavascript(script, null)
    }
}
