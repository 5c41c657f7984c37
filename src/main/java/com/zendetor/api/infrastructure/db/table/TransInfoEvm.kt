package com.zendetor.api.infrastructure.db.table

import android.os.Parcelable
import androidx.room.Entity
import kotlinx.parcelize.Parcelize

/**
 * An EVM transaction of a wallet (address) on a chain. status: Status.num; Local rows are ones
 * this app sent and the server has not listed yet.
 */
@Parcelize
@Entity(tableName = "evm_trans", primaryKeys = ["address", "chainName", "chainId", "hash"])
data class TransInfoEvm(
    val address: String,
    val chainName: String,
    val chainId: Long,
    val from: String,
    val to: String?,
    val hash: String,
    val value: String?,
    val data: String?,
    val gasLimit: String?,
    val gasSpent: String?,
    val gasPrice: String?,
    val fees: String?,
    val type: Int,
    val nonce: String?,
    val maxPriorityFeePerGas: String?,
    val maxFeePerGas: String?,
    val timestamp: Long,
    val status: Int
) : Parcelable {
    enum class Status(val num: Int) {
        Success(0),
        Failed(1),
        Pending(2),
        Local(3)
    }
}
