/*
 * Pairs a route path with a mutable Bundle and flags, which default to an empty Bundle and 0.
 */
package com.zendetor.gui.router

import android.os.Bundle

data class RouterMeta(
    val path: RouterPath,
    var bundle: Bundle = Bundle(),
    var flags: Int = 0
)
