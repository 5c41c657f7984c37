package com.zendetor.walletconnect

/**
 * Crypto utilities.
 */
internal const val MAC_ALGORITHM = "HmacSHA256"
/**
 * Transformation string for javax.crypto.Cipher: AES in CBC mode with PKCS7 padding.
 */
internal const val CIPHER_ALGORITHM = "AES/CBC/PKCS7Padding"
