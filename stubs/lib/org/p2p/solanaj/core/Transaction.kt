// Stand-in for solanaj's Transaction: a signed Solana wire transaction, its signatures and the
// message bytes they sign.
package org.p2p.solanaj.core

import com.alvalix.common.model.SolanaTransaction
import java.io.ByteArrayOutputStream

/**
 * This holds signatures and message bytes exactly as given, unlike solanaj's Transaction, which
 * builds its message from added instructions and a recent blockhash and then signs it with
 * accounts.
 */
class Transaction(val signatures: List<ByteArray>, val message: ByteArray) : SolanaTransaction {

    override fun serialize(): ByteArray {
        val out = ByteArrayOutputStream()
        writeCompactU16(out, signatures.size)
        signatures.forEach { out.write(it) }
        out.write(message)
        return out.toByteArray()
    }

    companion object {
        /**
         * Reads compact-u16 count, the 64-byte signatures, then the message.
         */
        fun from(data: ByteArray): Transaction {
            var pos = 0
            var count = 0
            var shift = 0
            while (true) {
                val b = data[pos++].toInt() and 0xff
                count = count or ((b and 0x7f) shl shift)
                if (b and 0x80 == 0) break
                shift += 7
            }
            val signatures = (0 until count).map { data.copyOfRange(pos + it * 64, pos + (it + 1) * 64) }
            return Transaction(signatures, data.copyOfRange(pos + count * 64, data.size))
        }

        fun writeCompactU16(out: ByteArrayOutputStream, value: Int) {
            var v = value
            while (true) {
                val b = v and 0x7f
                v = v shr 7
                if (v == 0) {
                    out.write(b)
                    return
                }
                out.write(b or 0x80)
            }
        }
    }
}
