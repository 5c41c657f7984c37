package com.zendetor.base.utils

import org.apache.commons.codec.binary.Hex

/**
 * The UTF-8 bytes of this string as lowercase hex, without a prefix.
 */
fun String.str2HexStr(): String = Hex.encodeHexString(toByteArray(Charsets.UTF_8))
