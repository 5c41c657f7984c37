/*
 * Builds the plain sign-in text with defaults for version, a fresh nonce and the UTC issue time.
 * The text has a fixed header, an optional statement, the required fields, and then any optional
 * fields that are set, in a fixed order.
 */
package com.alvalix.common.eip4361

import com.alvalix.common.utils.AddressUtils
import com.alvalix.common.utils.Base58Utils
import com.alvalix.common.utils.HexUtils
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A sign-in message (EIP-4361). toString() is its text; adapters sign toHex() on EVM chains and
 * toBase58() on Solana, and verify the signature against the text.
 */
data class Eip4361Message(
    val domain: String,
    val address: String,
    val statement: String?,
    val uri: String,
    val chainId: Long,
    val version: String = "1",
    val nonce: String = randomNonce(),
    val issuedAt: String = isoTime(Date()),
    val expirationTime: String? = null,
    val notBefore: String? = null,
    val requestId: String? = null,
    val resources: List<String>? = null,
) {
    override fun toString(): String {
        // Only the address shape picks the word, so any address that is not an EVM address, even a
        // malformed one, is labelled Solana.
        val account = if (AddressUtils.isEVMAddress(address)) "Ethereum" else "Solana"
        val lines = mutableListOf("$domain wants you to sign in with your $account account:", address, "")
        // A statement brings its own blank line after it, so a null statement leaves a single
        // blank line after the address.
        if (statement != null) lines += listOf(statement, "")
        lines += listOf("URI: $uri", "Version: $version", "Chain ID: $chainId", "Nonce: $nonce", "Issued At: $issuedAt")
        expirationTime?.let { lines += "Expiration Time: $it" }
        notBefore?.let { lines += "Not Before: $it" }
        requestId?.let { lines += "Request ID: $it" }
        resources?.let { list -> lines += "Resources:"; list.forEach { lines += "- $it" } }
        // There is no trailing newline, and any change in line order or wording changes the signed
        // bytes.
        return lines.joinToString("\n")
    }

    fun toHex(): String = HexUtils.encodeWithPrefix(toString().toByteArray())

    fun toBase58(): String = Base58Utils.encode(toString().toByteArray())

    companion object {
        private const val ALPHANUMERIC = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

        // Draws 16 characters uniformly from the 62 letters and digits.
        fun randomNonce(): String {
            val random = SecureRandom()
            return (1..16).map { ALPHANUMERIC[random.nextInt(ALPHANUMERIC.length)] }.joinToString("")
        }

        // UTC with millisecond precision, so Date(0) gives 1970-01-01T00:00:00.000Z; Locale.US
        // keeps the digits ASCII.
        fun isoTime(date: Date): String =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
    }
}
