/*
 * Turns a SOL transfer or token transfer request into a serialized Solana transaction.
 */
package com.zendetor.gui

import com.zendetor.api.infrastructure.net.data.SerializeSOLTransReq
import com.zendetor.api.infrastructure.net.data.SerializeTokenTransReq
import com.zendetor.api.infrastructure.net.data.resp.SerializeTransResult
import com.zendetor.api.solana
import com.zendetor.base.ParticleNetwork

object SolanaTransactionSerializer {

    /**
     * Both methods pass the request to the matching serializeTransaction overload on the Solana
     * API. They unwrap the response and return only its result.
     */
    suspend fun serializeSolTransaction(req: SerializeSOLTransReq): SerializeTransResult {
        val responseWrapper = ParticleNetwork.solana.serializeTransaction(req)
        return responseWrapper.result
    }

    suspend fun serializeTokenTransaction(req: SerializeTokenTransReq): SerializeTransResult {
        val responseWrapper = ParticleNetwork.solana.serializeTransaction(req)
        return responseWrapper.result
    }
}
