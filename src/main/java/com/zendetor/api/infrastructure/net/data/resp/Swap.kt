package com.zendetor.api.infrastructure.net.data.resp

import java.math.BigInteger

/**
 * A transaction the swap provider wants sent (quantities hex text).
 */
data class SwapTx(val from: String?, val to: String, val data: String, val value: String, val gas: String?)

data class QuoteInfoEVM(
    val fromTokenAddress: String,
    val toTokenAddress: String,
    val fromTokenAmount: String,
    val toTokenAmount: String,
    val estimatedGas: String,
    val provider: String
)

data class ParticleGetSwapResp(val fromTokenAmount: String, val toTokenAmount: String, val tx: SwapTx)

data class ApprovedInfo(val approved: Boolean, val allowance: String, val tx: SwapTx?)

data class QuoteInfoSOL(
    val inputMint: String,
    val outputMint: String,
    val inAmount: BigInteger,
    val outAmount: BigInteger,
    val provider: String,
    val priceImpactPct: Double,
    val fees: QuoteFeesSOL
)

/**
 * Lamports a Solana swap costs besides the amount: the least the wallet must keep for the
 * transaction, and all fees plus account deposits.
 */
data class QuoteFeesSOL(val minimumSOLForTransaction: BigInteger, val totalFeeAndDeposits: BigInteger)

/**
 * An unsigned Solana transaction built by the server, base58 text.
 */
data class SerializedTransaction(val serialized: String)

data class SerializeTransResult(val transaction: SerializedTransaction)
