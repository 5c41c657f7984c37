/*
 * Lets a no-argument callback act as a (View) -> Unit click handler; the clicked view is ignored.
 */
package com.zendetor.gui

import android.view.View

class ClickFunctionWrapper(
    private val callback: () -> Unit
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        callback()
    }
}
