package com.zendetor.gui.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The DApp browser's web view: tells its listener whether pull-to-refresh may start, which is only
 * while the page is scrolled to the top.
 */
class PnWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {
    private var listener: RefreshStateListener? = null

    interface RefreshStateListener {
        fun onRefreshStateChanged(enable: Boolean)
    }

    fun setRefreshStateListener(listener: RefreshStateListener) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onRefreshStateChanged(t == 0)
    }
}
