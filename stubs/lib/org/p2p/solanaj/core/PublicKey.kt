// Stand-in for solanaj's PublicKey (the library's Android fork is not served): a 32-byte ed25519
// key shown as base58 (bitcoinj's Base58 does the coding).
package org.p2p.solanaj.core

import org.bitcoinj.core.Base58

class PublicKey(val bytes: ByteArray) {
    constructor(base58: String) : this(Base58.decode(base58))

    init {
        require(bytes.size == 32) { "Invalid public key input" }
    }

    fun toBase58(): String = Base58.encode(bytes)

    override fun toString(): String = toBase58()

    override fun equals(other: Any?): Boolean = other is PublicKey && bytes.contentEquals(other.bytes)

    override fun hashCode(): Int = bytes.contentHashCode()
}
