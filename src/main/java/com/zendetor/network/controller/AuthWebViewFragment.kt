/*
 * Shows the auth URL in a WebView with JavaScript on, and registers itself to page scripts as
 * "particleAuth". When the page calls onResult, the value becomes a callback Uri sent to
 * WebActivity, and the host activity closes. The binding lives only from onCreateView to
 * onDestroyView. The WebView is paused and resumed along with the fragment and is destroyed with
 * its view.
 */
package com.zendetor.network.controller

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import androidx.fragment.app.Fragment
import com.zendetor.base.ParticleNetwork
import com.zendetor.network.databinding.PnFragmentAuthWebviewBinding

class AuthWebViewFragment : Fragment() {

    private var _binding: PnFragmentAuthWebviewBinding? = null
    /**
     * Throws IllegalStateException if used before onCreateView or after onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        binding.webView.settings.run {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_DEFAULT
            setDomStorageEnabled(true)
            databaseEnabled = true
            // Appends a marker to the default user agent instead of replacing it.
            userAgentString = "$userAgentString Particle/auth_embed"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PnFragmentAuthWebviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must run before _binding is cleared, because the getter throws once it is null.
        binding.webView.destroy()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    /**
     * Called from page JavaScript on a WebView background thread, not the main thread. The value
     * is appended raw as the Uri fragment, e.g. "abc" gives pn<uuid>://callback#abc.
     */
    @JavascriptInterface
    fun onResult(value: String) {
        val mIntent = Intent(requireContext(), WebActivity::class.java)
        mIntent.data = Uri.parse("pn${ParticleNetwork.getProjectAppUUID()}://callback#$value")
        // Together these flags bring an existing WebActivity forward instead of stacking another
        // copy.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(mIntent)
        // activity is null once the fragment is detached; finish is skipped if it is already
        // finishing.
        if (activity?.isFinishing != true) {
            activity?.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val uri = arguments?.getParcelable<Uri>(AUTH_URI)
            ?: throw IllegalArgumentException("No auth uri provided!")

        initWebView()

        // Registered before loadUrl because an added interface only shows up to pages loaded after
        // the call.
        binding.webView.addJavascriptInterface(this, "particleAuth")
        binding.webView.run {
            loadUrl(uri.toString())
            onResume()
        }
    }

    companion object {
        /**
         * The Uri goes in the arguments so it survives fragment recreation; onViewCreated throws
         * without it.
         */
        fun newInstance(uri: Uri) = AuthWebViewFragment().apply {
            arguments = Bundle().apply {
                putParcelable(AUTH_URI, uri)
            }
        }
    }
}
