/*
 * Builds a fee label and an EVM transaction from the current chain and wallet. getFeeLabel formats
 * a known token amount with either the chain's native symbol or the token's own symbol. When no
 * rate is given, it falls back to a zero amount with the symbol stored for that token address.
 * buildTransaction estimates gas and takes the high tier of the suggested fees. It then builds an
 * EIP-1559 or a legacy transaction, depending on whether the chain supports EIP-1559.
 */
package com.zendetor.gui

import com.alvalix.common.model.EIP1559TransactionData
import com.alvalix.common.model.EVMTransaction
import com.alvalix.common.model.LegacyTransactionData
import com.zendetor.api.evm
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.model.TxAction
import com.zendetor.base.utils.gweiToHexStr
import com.zendetor.base.utils.toHexStr
import com.zendetor.gui.utils.Constants

object TransactionBuilder {

    suspend fun getFeeLabel(tokenAddress: String, tokenRate: TokenInfoJoinSplTokenRates?): String {
        if (tokenRate != null) {
            // For the native address the symbol comes from the current chain's chainName object,
            // not from tokenRate.
            val symbol = if (tokenAddress == Constants.NATIVE) {
                val native = ParticleNetwork.getChainInfo().chainName
                native.symbol
            } else {
                tokenRate.symbol
            }
            // The amount and decimals go to formatAmount with an empty prefix and a suffix of a
            // space plus the symbol. A null symbol leaves a lone trailing space.
            return FormatUtils2.formatAmount(
                tokenRate.tokenInfo!!.amount,
                tokenRate.tokenInfo!!.decimals,
                "",
                " ${symbol ?: ""}",
                9,
            )
        } else {
            // With no rate, the token is looked up by chain name, chain id and address. The row
            // must exist, as the !! below throws on null, and the label keeps a trailing space
            // after the symbol.
            val payToken = DBService.splTokenDao.getSplToken(
                ParticleNetwork.getChainName(),
                ParticleNetwork.getChainId(),
                tokenAddress
            )
            return ("0 ${payToken!!.symbol} " )
        }
    }

    suspend fun buildTransaction(
        data: String,
        to: String,
        value: String,
    ): EVMTransaction {
        val from = ParticleNetwork.walletAddress
        // Gas is estimated from the wallet address, the target, the value and the data before any
        // fee data is fetched.
        val gasLimit = EvmGasEstimator.estimateGasForTx(from, to, value, data)
        val evm = ParticleNetwork.evm
        val feeData = evm.suggestedGasFees()
        // Only the high tier of the suggested fees is used, for both transaction types.
        val fee = feeData.result.high
        val transactionData = if (Eip1559Utils.isEip1559Supported(ParticleNetwork)) {
            // The chain id and gas limit are converted with toHexStr and the two fee values from
            // gwei with gweiToHexStr. The two remaining slots are passed as null.
            EIP1559TransactionData(
                toHexStr(ParticleNetwork.getChainId().toString()),
                ParticleNetwork.walletAddress,
                to,
                value,
                data,
                null,
                toHexStr(gasLimit.toString()),
                null,
                gweiToHexStr(fee.maxPriorityFeePerGas),
                gweiToHexStr(fee.maxFeePerGas)
            )
        } else {
            // The legacy branch takes the high tier's maxFeePerGas converted from gwei. It also
            // passes "0x0", the normal TxAction name and "high" as fixed values.
            LegacyTransactionData(
                toHexStr(ParticleNetwork.getChainId().toString()),
                ParticleNetwork.walletAddress,
                to,
                value,
                data,
                "0x0",
                gweiToHexStr(fee.maxFeePerGas),
                toHexStr(gasLimit.toString()),
                null,
                TxAction.normal.toString(),
                "high"
            )
        }
        return transactionData
    }
}
