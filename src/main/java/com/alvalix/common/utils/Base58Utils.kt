package com.alvalix.common.utils

import org.bitcoinj.core.Base58

object Base58Utils {
    fun encode(bytes: ByteArray): String = Base58.encode(bytes)

    /** Throws AddressFormatException for text that is not Base58. */
    fun decode(data: String): ByteArray = Base58.decode(data)
}
