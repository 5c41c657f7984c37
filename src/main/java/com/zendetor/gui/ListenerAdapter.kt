package com.zendetor.gui

/**
 * A row binding's click callback: calls its listener with the callback's source id.
 */
class ListenerAdapter(private val listener: NftItemClickListener, private val sourceId: Int) : () -> Unit {
    override fun invoke() {
        listener.onClick(sourceId)
    }

    interface NftItemClickListener {
        // the token row implements invokeCallback, the NFT row onClick
        fun invokeCallback(sourceId: Int) {}
        fun onClick(i: Int) = invokeCallback(i)
    }
}

/**
 * A no-argument click callback as a click handler.
 */
class ClickFuncListener(private val callback: () -> Unit) : (android.view.View) -> Unit {
    override fun invoke(view: android.view.View) = callback()
}

/**
 * The debounced click (setOnSafeClick) in the static forms the bindings and dialogs call.
 */
object ClickUtils {
    fun setOnSafeClick(view: android.view.View, onSafeClick: (android.view.View) -> Unit) =
        view.setOnSafeClick(onSafeClick)

    fun setOnClick(view: android.view.View, onSafeClick: (android.view.View) -> Unit) =
        view.setOnSafeClick(onSafeClick)
}

typealias ClickUtils2 = ClickUtils
typealias ViewClickHelper = ClickUtils
