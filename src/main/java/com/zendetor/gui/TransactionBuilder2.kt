/*
 * Builds unsigned EVM transaction objects for sending a token or an NFT from the current
 * ParticleNetwork wallet on its current chain. Each builder first works out the recipient, value
 * and calldata. Native coins become a plain value transfer, while tokens and NFTs become a
 * zero-value call to their contract. The result is then wrapped in EIP1559TransactionData or
 * LegacyTransactionData, depending on isEip1559Enabled. Gas limit and fees arrive as decimal
 * numbers and are turned into hex strings, and toFeeLabel names the chosen GasFeeMode for three of
 * the four records built here.
 */
package com.zendetor.gui

import com.blankj.utilcode.util.LogUtils
import com.alvalix.common.model.EIP1559TransactionData
import com.alvalix.common.model.ITransactionData
import com.alvalix.common.model.LegacyTransactionData
import com.zendetor.api.getEvm
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.model.TxAction
import com.zendetor.base.utils.gweiToHexStr
import com.zendetor.base.utils.toHexStr
import com.zendetor.gui.ui.send.viewmodel.GasFeeMode
import com.zendetor.gui.utils.Constants
import java.math.BigDecimal
import java.math.BigInteger
import kotlin.math.pow

object TransactionBuilder2 {
    suspend fun buildTokenTransaction(
        gasFeeMode: GasFeeMode,
        tokenAddress: String,
        toAddress: String,
        amount: Double,
        gasLimit: Int,
        tip: Double,
        maxFee: Double
    ): ITransactionData {
        val _toAddress: String
        val value: String
        val data: String
        if (tokenAddress == Constants.NATIVE) {
            _toAddress = toAddress
            // Native transfer: the amount goes straight into value as hex wei, and the calldata
            // stays empty.
            value = FormatUtils.toHexWei(amount.toString())
            data = "0x"
        } else {
            val tokenInfoJoin =
                DBService.getTokenInfoDao().getTokenInfoJoinByAddress(
                    ParticleNetwork.walletAddress,
                    ParticleNetwork.chainName,
                    ParticleNetwork.getChainId(),
                    tokenAddress
                )
            // Throws if the token is missing from the local token table for this wallet, chain
            // name and chain ID.
            val erc20Decimals = tokenInfoJoin!!.tokenInfo.decimals
            LogUtils.d("tokenInfoJoin", erc20Decimals)
            // Scales to the token's smallest unit and truncates any remainder: 1.5 with 6 decimals
            // gives 1500000, while 0.1234567 with 6 decimals gives 123456.
            val amountBig =
                BigDecimal.valueOf(amount).multiply(BigDecimal.valueOf(10.0.pow(erc20Decimals)))
                    .toBigInteger()
            val amountStr = amountBig.toString()
            // ERC-20 transfers are calls to the token contract itself, so the recipient moves into
            // the calldata and no native value is sent.
            _toAddress = tokenAddress
            value = "0x0"
            data =
                ParticleNetwork.getEvm()
                    .erc20Transfer(
                        tokenAddress,
                        toAddress,
                        amountStr.toBigInteger()
                    )
        }
        val txData: ITransactionData
        // tip and maxFee are gwei amounts converted to hex by gweiToHexStr, and the EIP-1559
        // record receives both.
        if (isEip1559Enabled(ParticleNetwork)) {
            txData =
                EIP1559TransactionData(
                    ParticleNetwork.getChainId().toString().toHexStr(),
                    ParticleNetwork.walletAddress,
                    _toAddress,
                    value,
                    data,
                    null,
                    gasLimit.toString().toHexStr(),
                    null,
                    tip.toString().gweiToHexStr(),
                    maxFee.toString().gweiToHexStr()
                )
        } else {
            // The legacy record receives maxFee as its only fee price; tip is not passed.
            txData =
                LegacyTransactionData(
                    ParticleNetwork.getChainId().toString().toHexStr(),
                    ParticleNetwork.walletAddress,
                    _toAddress,
                    value,
                    data, "0x0",
                    maxFee.toString().gweiToHexStr(),
                    gasLimit.toString().toHexStr(),
                    null,
                    TxAction.normal.toString(),
                    toFeeLabel(gasFeeMode)
                )
        }
        return txData
    }

    suspend fun buildNftTransaction(
        isErc1155: Boolean,
        gasFeeMode: GasFeeMode,
        contractAddress: String,
        from: String,
        to: String,
        tokenId: String,
        gasLimit: Int,
        tip: Double,
        maxFee: Double,
        amount: BigInteger
    ): ITransactionData {
        val txData: ITransactionData
        // ERC-1155 transfers carry the amount and empty extra data, while ERC-721 transfers move a
        // single token ID, so amount is not used on that path.
        val data = if (isErc1155) {
            ParticleNetwork.getEvm()
                .erc1155SafeTransferFrom(contractAddress, from, to, tokenId, amount, "0x")
        } else {
            ParticleNetwork.getEvm()
                .erc721SafeTransferFrom(contractAddress, from, to, tokenId)
        }
        if (isEip1559Enabled(ParticleNetwork)) {
            // The transaction's sender is the current wallet address; the from argument only goes
            // into the calldata.
            txData =
                EIP1559TransactionData(
                    ParticleNetwork.getChainId().toString().toHexStr(),
                    ParticleNetwork.walletAddress,
                    contractAddress,
                    "0x0",
                    data, "0x0",
                    gasLimit.toString().toHexStr(),
                    "0x2",
                    tip.toString().gweiToHexStr(),
                    maxFee.toString().gweiToHexStr(),
                    TxAction.normal.toString(),
                    toFeeLabel(gasFeeMode)
                )
        } else {
            txData =
                LegacyTransactionData(
                    ParticleNetwork.getChainId().toString().toHexStr(),
                    ParticleNetwork.walletAddress,
                    contractAddress,
                    "0x0",
                    data, "0x0",
                    maxFee.toString().gweiToHexStr(),
                    gasLimit.toString().toHexStr(),
                    null,
                    TxAction.normal.toString(),
                    toFeeLabel(gasFeeMode)
                )
        }
        return txData
    }


    /**
     * Any mode other than slow, standard and fastest maps to custom.
     */
    fun toFeeLabel(gasFeeMode: GasFeeMode): String {
        return when (gasFeeMode) {
            GasFeeMode.slow -> "low"
            GasFeeMode.standard -> "medium"
            GasFeeMode.fastest -> "high"
            else -> "custom"
        }
    }
}
