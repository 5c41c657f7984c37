package com.zendetor.gui

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Binds an included bound layout (its root carries the "layout/<name>_0" tag) inside a binding.
 */
object BindingUtils {
    @JvmStatic
    fun bind(view: View): ViewDataBinding? =
        if ((view.tag as? String)?.startsWith("layout/") == true) DataBindingUtil.bind(view) else null
}
