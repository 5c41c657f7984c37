/*
 * Turns a hex string into bytes, reading two characters per byte in either letter case.
 */
package com.zendetor.walletconnect.extensions

private const val HEX_CHARS: String = "0123456789abcdef"

fun String.hexStringToByteArray() : ByteArray {

    val result = ByteArray(length / 2)

    val rawStr = lowercase()
    for (i in 0 until rawStr.length step 2) {
        val firstIndex = HEX_CHARS.indexOf(rawStr[i])
        val secondIndex = HEX_CHARS.indexOf(rawStr[i + 1])

        // For "a7", this is 10 shl 4 or 7 = 167, stored as the byte -89.
        val octet = firstIndex.shl(4).or(secondIndex)
        result[i.shr(1)] = octet.toByte()
    }

    return result
}
