/*
 * One shared default Gson instance turns values into JSON text.
 */
package com.alvalix.common.utils

import com.google.gson.Gson

object GsonUtils {
    private val gson = Gson()

    fun toJson(any: Any?): String = gson.toJson(any)
}
