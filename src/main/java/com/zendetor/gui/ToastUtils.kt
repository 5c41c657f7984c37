/*
 * Shows Toasty custom toasts in success and error styles, always built on ParticleNetwork's
 * context, so callers need no Context of their own. The init block sets Toasty's global config to
 * untinted icons once, on first use of the object, before any toast is shown.
 */
package com.zendetor.gui

import com.zendetor.base.ParticleNetwork
import es.dmoral.toasty.Toasty

object ToastUtils {
    init {
        Toasty.Config.getInstance()
            .tintIcon(false)
            .apply()
    }

    fun showError(message: String) {
        val toast = Toasty.custom(
            ParticleNetwork.getContext(),
            message,
            R.drawable.pn_ic_toast_error,
            R.color.toastError,
            Toasty.LENGTH_SHORT,
            true,
            true
        )

        toast.show()
    }

    fun showSuccess(message: Int) {
        val toast = Toasty.custom(
            ParticleNetwork.getContext(),
            message,
            R.drawable.pn_ic_toast_success,
            R.color.toastSuccess,
            Toasty.LENGTH_SHORT,
            true,
            true
        )
        toast.show()
    }

    /**
     * Unlike every other toast here, this one passes false rather than true as the final flag.
     */
    fun showSuccess(message: String) {
        val toast = Toasty.custom(
            ParticleNetwork.getContext(),
            message,
            R.drawable.pn_ic_toast_success,
            R.color.toastSuccess,
            Toasty.LENGTH_SHORT,
            true,
            false
        )
        toast.show()
    }

    /**
     * Plain messages use the error style, not a neutral one.
     */
    fun show(message: String) = showError(message)

    /**
     * Resolves the string resource through the same context, then calls the String overload.
     */
    fun showError(message: Int) {
        showError(ParticleNetwork.getContext().getString(message))
    }

    /**
     * Same as showError(String), but with Toasty.LENGTH_LONG.
     */
    fun showLongError(message: String) {
        val toast = Toasty.custom(
            ParticleNetwork.getContext(),
            message,
            R.drawable.pn_ic_toast_error,
            R.color.toastError,
            Toasty.LENGTH_LONG,
            true,
            true
        )
        toast.show()
    }
}

// the names other screens call it by
typealias Toaster = ToastUtils
typealias ToastHelper = ToastUtils
typealias ErrorTips = ToastUtils
