package com.zendetor.network.utils

import org.apache.commons.codec.DecoderException
import org.apache.commons.codec.binary.Hex

object HexUtils {

    /**
     * Convert a hex [String] to a [ByteArray].
     * Invalid inputs will throw [DecoderException].
     */
     @Throws(DecoderException::class)
     fun decode(data: String):ByteArray {
        // Odd length or non-hex characters throw DecoderException.
        return Hex.decodeHex(data)
    }

    /**
     * Convert [ByteArray] to a hex [String] preceded by [prefix].
     */
    fun encode(bytes: ByteArray, prefix: String = ""): String {
        // The digits come out lowercase, for example [0x0a, 0xff] with "0x" gives "0x0aff".
        return prefix + String(Hex.encodeHex(bytes))
    }

    /**
     * Convert [ByteArray] to a hex [String] prefixed with "0x".
     */
    fun encodeWithPrefix(bytes: ByteArray): String {
        return encode(bytes, "0x")
    }

    fun removePrefix(input: String, prefix:String = "0x"):String {
        // Only a leading prefix is stripped, since startsWith guards replaceFirst.
        return if(input.startsWith(prefix)) input.replaceFirst(prefix, "") else input
    }
}
