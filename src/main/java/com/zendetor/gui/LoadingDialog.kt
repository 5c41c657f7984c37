/*
 * Keeps one shared loading dialog and its frame animation in static fields, so other code, such as
 * LoadingDismissTask, can stop and dismiss them later. Each show call replaces the previous
 * dialog, hides the keyboard, starts the spinner and shows a dialog the user cannot close.
 */
package com.zendetor.gui

import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog

object LoadingDialog {
    @JvmField
    var dialog: AlertDialog? = null
    @JvmField
    var animation: AnimationDrawable? = null

    fun show(context: Context) {
        // Only the newest dialog is kept in the field, so the old one is dismissed first.
        dialog?.dismiss()
        // The cast throws for a context that is not an Activity, and the !! throws when no view
        // has focus; in either case the empty catch only skips hiding the keyboard.
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // hide the soft keyboard of the focused view before the dialog is shown
            val view = (context as Activity).getCurrentFocus()!!
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
        }
        dialog = AlertDialog.Builder(context, R.style.DialogTheme).create()
        val v = View.inflate(context, R.layout.pn_dialog_loading, null)
        val ivLoading = v.findViewById<ImageView>(R.id.ivLoading)
        animation = ivLoading.getDrawable() as AnimationDrawable
        animation!!.start()
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setView(v)
        // Back and outside touches are ignored, so the dialog stays until code dismisses it.
        dialog!!.setCancelable(false)
        dialog!!.show()
        dialog!!.getWindow()!!.setWindowAnimations(R.style.loading_dialog)
    }
}

typealias LoadingState = LoadingDialog
