/*
 * Classifies a Solana transaction by comparing its sender and receiver with the stored wallet
 * address, ignoring case. resolveStatus is another name for getInOutStatus.
 */
package com.zendetor.gui

import com.zendetor.api.infrastructure.db.table.TransInfo
import com.zendetor.api.infrastructure.db.table.TransInfoInOutStatus

/**
 * Direction of a Solana transaction seen from the wallet it was stored for (TransInfo.address).
 */
object TransInfoStatusResolver {
    fun getInOutStatus(transInfo: TransInfo): TransInfoInOutStatus {
        val fromWallet = transInfo.sender.equals(transInfo.address, ignoreCase = true)
        val toWallet = transInfo.receiver.equals(transInfo.address, ignoreCase = true)
        // Both matching is checked first, so a transfer whose sender and receiver both equal the
        // address is SELF. A match on neither gives UNKNOWN.
        return when {
            fromWallet && toWallet -> TransInfoInOutStatus.SELF
            fromWallet -> TransInfoInOutStatus.SEND
            toWallet -> TransInfoInOutStatus.RECEIVE
            else -> TransInfoInOutStatus.UNKNOWN
        }
    }

    fun resolveStatus(transInfo: TransInfo) = getInOutStatus(transInfo)
}
