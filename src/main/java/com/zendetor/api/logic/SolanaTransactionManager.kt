package com.zendetor.api.logic

import com.zendetor.api.getSolana
import com.zendetor.api.infrastructure.net.data.SerializeTokenTransReq
import com.zendetor.base.ParticleNetwork
import java.math.BigInteger

object SolanaTransactionManager {
    /**
     * An unsigned transfer of amount (smallest unit) of the mint's token, as base58 text the
     * wallet signs and sends.
     */
    suspend fun transferSplToken(from: String, to: String, mint: String, amount: BigInteger): String =
        ParticleNetwork.getSolana()
            .serializeTransaction(SerializeTokenTransReq(from, to, mint, amount.toLong()))
            .result.transaction.serialized
}
