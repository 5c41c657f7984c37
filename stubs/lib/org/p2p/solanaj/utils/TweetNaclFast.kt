// Stand-in for solanaj's TweetNaclFast: ed25519 detached signatures, done by BouncyCastle.
package org.p2p.solanaj.utils

import org.bouncycastle.math.ec.rfc8032.Ed25519

class TweetNaclFast {
    class Signature(private val publicKey: ByteArray, private val secretKey: ByteArray) {
        fun detached_verify(message: ByteArray, signature: ByteArray): Boolean =
            signature.size == 64 && publicKey.size == 32 &&
                    Ed25519.verify(signature, 0, publicKey, 0, message, 0, message.size)
    }
}
