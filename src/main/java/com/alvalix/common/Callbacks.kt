/*
 * Callback interfaces for the adapter calls. Each call has its own success method, and every
 * interface except ChainChangeCallback also inherits onError. A caller therefore handles one
 * success path and one failure path per call.
 */
package com.alvalix.common

import com.alvalix.common.model.Account
import com.alvalix.common.model.Chain
import com.alvalix.common.model.ConnectError

/**
 * Results of the adapter calls in IConnectAdapter; every callback can fail through onError.
 */
interface ErrorCallback {
    fun onError(error: ConnectError)
}

interface ConnectCallback : ErrorCallback {
    fun onConnected(account: Account)
}

interface DisconnectCallback : ErrorCallback {
    fun onDisconnected()
}

interface SignCallback : ErrorCallback {
    fun onSigned(sig: String)
}

interface SignAllCallback : ErrorCallback {
    fun onSigned(signatures: List<String>)
}

interface TransactionCallback : ErrorCallback {
    /**
     * txHash is nullable, so a caller must handle a result without a hash.
     */
    fun onTransaction(txHash: String?)
}

interface RequestCallback : ErrorCallback {
    fun onRequestCallback(result: String?)
}

interface SwitchETHChainCallback : ErrorCallback {
    fun onSwitched()
}

interface AddETHChainCallback : ErrorCallback {
    fun onAdded()
}

interface ChainChangeCallback {
    fun onChainChange(chain: Chain)
}
