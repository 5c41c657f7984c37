/*
 * Hex helpers over Apache Commons Codec: encoding adds 0x, and decoding needs it stripped first.
 */
package com.alvalix.common.utils

import org.apache.commons.codec.binary.Hex

object HexUtils {
    /** Even-length hex without 0x; anything else throws DecoderException. */
    fun decode(data: String): ByteArray = Hex.decodeHex(data)

    fun encodeWithPrefix(bytes: ByteArray): String = "0x" + String(Hex.encodeHex(bytes))

    /**
     * Strips a single prefix only, so "0x0x1" becomes "0x1".
     */
    fun removePrefix(input: String, prefix: String = "0x"): String =
        if (input.startsWith(prefix)) input.substring(prefix.length) else input
}
