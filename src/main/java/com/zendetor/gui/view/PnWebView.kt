package com.zendetor.gui.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The DApp browser's WebView. It tells its listener whether pull-to-refresh may be on: only while
 * the page is scrolled to the top, so a pull inside a scrolled page scrolls the page.
 */
class PnWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    interface RefreshStateListener {
        fun onRefreshStateChanged(enable: Boolean)
    }

    private var refreshStateListener: RefreshStateListener? = null

    fun setRefreshStateListener(listener: RefreshStateListener?) {
        refreshStateListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        refreshStateListener?.onRefreshStateChanged(t == 0)
    }
}
