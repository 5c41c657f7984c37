package com.alvalix.common.eip4361

import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric

/**
 * Checks a personal_sign signature (0x-hex r, s, v) locally by recovering its signer.
 */
object Web3jSignatureVerifier {
    /** True when signature over the UTF-8 bytes of message was made by address; false for any malformed input. */
    fun verifySignature(address: String, signature: String, message: String): Boolean {
        return try {
            val bytes = Numeric.hexStringToByteArray(signature)
            if (bytes.size != 65) return false
            val v = bytes[64].toInt().let { if (it < 27) it + 27 else it }.toByte()
            val data = Sign.SignatureData(v, bytes.copyOfRange(0, 32), bytes.copyOfRange(32, 64))
            val key = Sign.signedPrefixedMessageToKey(message.toByteArray(), data)
            ("0x" + Keys.getAddress(key)).equals(address, ignoreCase = true)
        } catch (e: Exception) {
            false
        }
    }
}
