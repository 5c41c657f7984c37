package com.zendetor.walletconnect

import com.zendetor.walletconnect.extensions.hexStringToByteArray
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Crypto utilities.
 */
internal const val MAC_ALGORITHM = "HmacSHA256"
/**
 * Transformation string for javax.crypto.Cipher: AES in CBC mode with PKCS7 padding.
 */
internal const val CIPHER_ALGORITHM = "AES/CBC/PKCS7Padding"

/**
 * The encrypted form of one message on the bridge, each part as hex: hmac is HMAC-SHA256 over data followed by iv.
 */
internal data class WCEncryptionPayload(
    val data: String,
    val hmac: String,
    val iv: String
)

internal fun encrypt(data: ByteArray, key: ByteArray): WCEncryptionPayload {
    val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
    val cipher = Cipher.getInstance(CIPHER_ALGORITHM)
    cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
    val encrypted = cipher.doFinal(data)
    return WCEncryptionPayload(encrypted.toHex(), computeHmac(encrypted, iv, key), iv.toHex())
}

/**
 * Throws when the hmac does not match, i.e. the message was not made with this session's key.
 */
internal fun decrypt(payload: WCEncryptionPayload, key: ByteArray): ByteArray {
    val data = payload.data.hexStringToByteArray()
    val iv = payload.iv.hexStringToByteArray()
    require(computeHmac(data, iv, key) == payload.hmac.lowercase()) { "Invalid HMAC" }
    val cipher = Cipher.getInstance(CIPHER_ALGORITHM)
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
    return cipher.doFinal(data)
}

private fun computeHmac(data: ByteArray, iv: ByteArray, key: ByteArray): String {
    val mac = Mac.getInstance(MAC_ALGORITHM)
    mac.init(SecretKeySpec(key, MAC_ALGORITHM))
    return mac.doFinal(data + iv).toHex()
}

private fun ByteArray.toHex() = joinToString("") { "%02x".format(it) }
