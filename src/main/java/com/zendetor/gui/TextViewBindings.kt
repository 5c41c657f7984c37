/*
 * Data-binding adapter for the can_copy attribute: clicking the TextView copies its text to the
 * clipboard and shows a success toast.
 */
package com.zendetor.gui

import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.blankj.utilcode.util.ClipboardUtils
import kotlin.jvm.JvmStatic

object TextViewBindings {
    @JvmStatic
    @BindingAdapter(value = ["can_copy"], requireAll = false)
    fun bindCanCopy(textview: TextView, canCopy: Boolean) {
        if (canCopy) {
            // The trimmed text is captured once, at binding time. Blank text, or canCopy set to
            // false, installs no listener and leaves any existing one in place.
            val txt = textview.text.toString().trim()
            if (txt.isNotEmpty()) {
                textview.isClickable = true
                textview.setOnClickListener {
                    copyToClipboard(txt, it)
                }
            }
        }
    }

    private fun copyToClipboard(txt: String, view: View?) {
        ClipboardUtils.copyText(txt)
        ToastUtils.showSuccess(R.string.pn_copied_to_clipboard)
    }
}
