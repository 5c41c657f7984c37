// Stand-in for solanaj's Base64Utils: standard base64 of bytes and UTF-8 text.
package org.p2p.solanaj.utils.crypto

import java.util.Base64

object Base64Utils {
    fun encode(data: ByteArray): String = Base64.getEncoder().encodeToString(data)

    fun decode(data: String): ByteArray = Base64.getDecoder().decode(data)

    fun encodeFromString(data: String): String = encode(data.toByteArray())

    fun decodeToString(data: String): String = String(decode(data))
}
