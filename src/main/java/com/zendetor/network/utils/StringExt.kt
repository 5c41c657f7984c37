/*
 * Converts between hex and Tron Base58Check addresses, but only while the active chain is a
 * TronChain; on other chains both converters return the input unchanged. The checksum is the first
 * four bytes of a double SHA-256.
 */
package com.zendetor.network.utils

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.EncryptUtils
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.TronChain
import java.util.Locale
import org.bitcoinj.core.Base58

fun String.decodeHex(): ByteArray {
    // Odd lengths fail with IllegalStateException, and a non-hex pair throws NumberFormatException
    // from toInt(16).
    check(length % 2 == 0) { "Must have an even length" }

    return chunked(2)
        .map { it.toInt(16).toByte() }
        .toByteArray()
}
//tron 转base58
fun String.toTronBase58(): String {
    if (ParticleNetwork.getChainInfo() !is TronChain) return this;
    val hexSrc = this.uppercase(Locale.ROOT)
        .run { if (startsWith("0X")) { substring(2) } else { this } }

    val hexStr = "41$hexSrc"
    val tmpHash1 = EncryptUtils.encryptSHA256ToString(hexStr.decodeHex())
    val tmpHash2 = EncryptUtils.encryptSHA256ToString(tmpHash1.decodeHex())
    // The first 8 hex characters, that is 4 bytes, of the second hash form the checksum appended
    // before Base58 encoding.
    val checksum = tmpHash2.substring(0, 8)
    val base58addr = Base58.encode((hexStr + checksum).decodeHex())

    return base58addr
}

//tron base58转hex
fun String.toTronHex(): String? {
    if (ParticleNetwork.getChainInfo() !is TronChain) return this;
    if (this.length <= 4) throw RuntimeException("Invalid address provided")

    val addr = ConvertUtils.bytes2HexString(Base58.decode(this))
    val checksum = addr.substring(addr.length - 8)
    val address = addr.substring(0, addr.length - 8)
    val tmpHash1 = EncryptUtils.encryptSHA256ToString(address.decodeHex())
    val tmpHash2 = EncryptUtils.encryptSHA256ToString(tmpHash1.decodeHex())

    // A mismatch between the stored and recomputed checksum yields null.
    if (tmpHash2.subSequence(0,8) != checksum) return null

    // Drops the first byte's two hex characters and adds the 0x prefix.
    return "0x${address.substring(2)}"
}
