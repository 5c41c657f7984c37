package com.alvalix.common.utils

import android.util.Base64

/**
 * Standard Base64 on one line, without wrapping.
 */
object Base64Utils {
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    fun decode(data: String): ByteArray = Base64.decode(data, Base64.NO_WRAP)
}
