// Stand-in for the WebView engine under Robolectric, which runs no JavaScript and loads no page: a
// shadow of android.webkit.WebView. loadUrl fetches the page and reports the load the way the engine
// does (onPageStarted, where the app injects its scripts; progress 100; onPageFinished); each script
// the app evaluates gets the value of a statement, "null". What the app sends into the page
// (window.<network>.postResponse / onChainChanged / onConnect) is printed and kept in received.
// The page's own script is played by post(): it hands the "_particle_" JavaScript interface the JSON
// the injected script (res/raw/particle_wallet.js) sends, on a thread of its own as the bridge does.
package stubs.webview

import android.os.Handler
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView
import java.net.URL

@Implements(WebView::class)
class PageWebView : ShadowWebView() {
    @RealObject private lateinit var view: WebView
    val received = mutableListOf<String>()
    var html: String? = null
    private var seq = 0

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        shown = this
        html = runCatching { URL(url).readText() }.getOrNull()
        Handler(Looper.getMainLooper()).post {
            webViewClient?.onPageStarted(view, url, null)
            webChromeClient?.onProgressChanged(view, 100)
            webViewClient?.onPageFinished(view, url)
        }
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        if (script.startsWith("window")) {
            received += script
            println("page got: $script")
        }
        callback?.let { Handler(Looper.getMainLooper()).post { it.onReceiveValue("null") } }
    }

    /** The page's request: the injected script's JSON, or {method, params} that it wraps as the script does. */
    fun post(json: String): String {
        val o = JsonParser.parseString(json).asJsonObject
        val request = if (o.has("payload")) o else JsonObject().apply {
            val id = (++seq).toString()
            addProperty("id", id)
            addProperty("network", if (o["method"].asString.startsWith("sol_")) "solana" else "ethereum")
            addProperty("origin", URL(lastLoadedUrl).let { "${it.protocol}://${it.authority}" })
            add("payload", o.deepCopy().apply { addProperty("id", id); addProperty("jsonrpc", "2.0") })
        }
        val bridge = getJavascriptInterface("_particle_") ?: return "the page has no _particle_ interface"
        Thread { bridge.javaClass.getMethod("postRequest", String::class.java).invoke(bridge, request.toString()) }
            .apply { start(); join() }
        return request.toString()
    }

    companion object {
        /** The page last loaded. */
        var shown: PageWebView? = null
    }
}
