// Stand-in for solanaj's TokenTransaction kit: reads an SPL token account and derives associated
// token account addresses (program-derived: sha256 off the ed25519 curve, BouncyCastle checks it).
package org.p2p.solanaj.kits

import java.security.MessageDigest
import java.util.Base64
import org.bouncycastle.math.ec.rfc8032.Ed25519
import org.p2p.solanaj.core.PublicKey
import org.p2p.solanaj.model.types.AccountInfo
import org.p2p.solanaj.programs.TokenProgram

object TokenTransaction {

    class AccountInfoData(val mint: PublicKey, val owner: PublicKey, val amount: Long)

    /**
     * A token account's mint, owner and amount, when the account is owned by programId and its
     * base64 data is long enough.
     */
    fun parseAccountInfoData(accountInfo: AccountInfo?, programId: PublicKey): AccountInfoData? {
        val value = accountInfo?.value ?: return null
        if (value.owner != programId.toBase58()) return null
        val encoded = value.data?.firstOrNull()?.takeIf { it.isNotEmpty() } ?: return null
        val data = Base64.getDecoder().decode(encoded)
        if (data.size < 72) return null
        var amount = 0L
        for (i in 7 downTo 0) amount = (amount shl 8) or (data[64 + i].toLong() and 0xff)
        return AccountInfoData(PublicKey(data.copyOfRange(0, 32)), PublicKey(data.copyOfRange(32, 64)), amount)
    }

    fun getAssociatedTokenAddress(mint: PublicKey, owner: PublicKey): PublicKey =
        findProgramAddress(listOf(owner.bytes, TokenProgram.PROGRAM_ID.bytes, mint.bytes), TokenProgram.ASSOCIATED_TOKEN_PROGRAM_ID)

    private fun findProgramAddress(seeds: List<ByteArray>, programId: PublicKey): PublicKey {
        for (bump in 255 downTo 0) {
            val digest = MessageDigest.getInstance("SHA-256")
            seeds.forEach { digest.update(it) }
            digest.update(byteArrayOf(bump.toByte()))
            digest.update(programId.bytes)
            digest.update("ProgramDerivedAddress".toByteArray())
            val hash = digest.digest()
            if (!Ed25519.validatePublicKeyPartial(hash, 0)) return PublicKey(hash)
        }
        throw IllegalStateException("Unable to find a viable program address")
    }
}
