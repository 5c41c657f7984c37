/*
 * Converts bytes to and from hex text via Apache Commons Codec, adding or stripping an optional
 * prefix.
 */
package network.particle.unity.utils

import org.apache.commons.codec.binary.Hex

object HexUtils {
    /**
     * Input must be bare hex, so strip any 0x with removePrefix first, because decodeHex rejects
     * it.
     */
    fun decode(data: String): ByteArray {
        return Hex.decodeHex(data)
    }

    fun encode(bytes: ByteArray, prefix: String = ""): String {
        return prefix + String(Hex.encodeHex(bytes))
    }

    fun encodeWithPrefix(bytes: ByteArray): String {
        return encode(bytes, "0x")
    }

    fun removePrefix(input: String, prefix: String = "0x"): String {
        return if (input.startsWith(prefix)) {
            input.replaceFirst(prefix, "")
        } else {
            input
        }
    }
}
