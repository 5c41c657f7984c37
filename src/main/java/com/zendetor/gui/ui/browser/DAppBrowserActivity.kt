/*
 * Shows a browser fragment opened on the intent's "URL" extra, placed into the layout container
 * during initView. On destruction it removes that fragment's WebView from its parent and destroys
 * it before the base teardown runs.
 */
package com.zendetor.gui.ui.browser

import android.view.ViewGroup

import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.BrowserBinding
import com.zendetor.gui.R
import com.zendetor.gui.RelativeLayoutBinding

class DAppBrowserActivity : BaseBindingActivity<RelativeLayoutBinding>(R.layout.pn_activity_deep_browser) {
    var fragment: DAppBrowserFragment? = null

    companion object {

    }

    override fun initView() {
        super<BaseBindingActivity>.initView()
        // Null when no "URL" extra was supplied, and passed to the fragment unchanged.
        val url = intent.getStringExtra("URL")
        fragment = DAppBrowserFragment.newInstance(url, false)
        supportFragmentManager.beginTransaction().replace(
            binding.container.id, fragment!!
        ).commit()
    }

    override fun onDestroy() {
        // Detach and release the fragment's WebView before the activity goes away.
        fragment?.let { f ->
            try {
                // If the cast fails, the catch below only prints the error and destruction
                // continues.
                val webView = (f.binding as BrowserBinding).webView
                webView?.let {
                    (webView.parent as ViewGroup).removeView(it)
                    it.removeAllViews()
                    it.destroy()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        super.onDestroy()
    }
}
