package com.zendetor.api.infrastructure.db.table

import android.os.Parcelable
import androidx.room.Entity
import kotlinx.parcelize.Parcelize

/**
 * A Solana transaction of a wallet (address) on a chain. mint is "native" for SOL transfers;
 * status is "success" or "failed".
 */
@Parcelize
@Entity(tableName = "trans", primaryKeys = ["address", "chainName", "chainId", "signature"])
data class TransInfo(
    val address: String,
    val chainName: String,
    val chainId: Long,
    val signature: String,
    val mint: String,
    val type: String,
    val sender: String,
    val receiver: String,
    val status: String,
    val blockTime: Long,
    val fee: Long,
    val data: TransData?
) : Parcelable {
    enum class Type(val value: String) {
        Unknown("unknown"),
        TransferSol("transfer-sol"),
        TransferToken("transfer-token")
    }

    /**
     * Amounts moved: lamports for SOL, the token's smallest unit for tokens.
     */
    @Parcelize
    data class TransData(
        val lamportsTransfered: Long?,
        val amountTransfered: Long?,
        val decimals: Int?,
        val symbol: String?
    ) : Parcelable
}

/**
 * Filters of the transaction list.
 */
enum class TransStatus {
    ALL,
    OUT,
    IN,
    FAILED
}

/**
 * Direction of a transaction seen from the wallet.
 */
enum class TransInfoInOutStatus {
    SEND,
    RECEIVE,
    SELF,
    UNKNOWN
}
