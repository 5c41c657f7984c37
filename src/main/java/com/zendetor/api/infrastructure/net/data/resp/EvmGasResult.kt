package com.zendetor.api.infrastructure.net.data.resp

/**
 * Suggested fees (gwei, decimal text) at three speeds and the current base fee.
 */
data class EvmGasResult(val high: EvmGasInfo, val medium: EvmGasInfo, val low: EvmGasInfo, val baseFee: String)

data class EvmGasInfo(
    val maxFeePerGas: String,
    val maxPriorityFeePerGas: String,
    val minWaitTime: Long,
    val maxWaitTime: Long,
    val gasLimit: Int? = null,
    val baseFee: String? = null
)
