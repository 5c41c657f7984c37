/*
 * Defines the wallet adapter contract. Each adapter reports its name, icon, url, supported chain
 * types and ready state, and it handles connecting, signing, sending transactions, switching
 * chains and raw requests through callbacks. The top-level helpers turn an adapter's name into an
 * analytics login type. They also send login or sign events tagged with ConnectManager's current
 * chain id, so ConnectManager must be initialised before they run.
 */
package com.alvalix.common

import com.alvalix.common.eip4361.Eip4361Message
import com.alvalix.common.model.Account
import com.alvalix.common.model.ChainType
import com.alvalix.common.model.ITransactionData
import com.alvalix.common.model.WalletReadyState
import com.zendetor.base.ChainInfo
import com.zendetor.base.analytics.AnalyticsAction
import com.zendetor.base.analytics.AnalyticsLoginType
import com.zendetor.base.analytics.AnalyticsService
import com.zendetor.base.analytics.value
import com.zendetor.base.model.AnalyticsBody

interface IConnectAdapter {
    val name: String
    val icon: String
    val url: String
    val supportChains: List<ChainType>

    fun getReadyState(): WalletReadyState

    fun getAccounts(): List<Account>

    /**
     * The type parameter lets callers pass any ConnectConfig subtype, or null.
     */
    fun <T : ConnectConfig> connect(config: T?, callback: ConnectCallback)

    fun connected(publicAddress: String): Boolean

    fun disconnect(publicAddress: String, callback: DisconnectCallback)

    fun signMessage(publicAddress: String, message: String, callback: SignCallback)

    fun login(publicAddress: String, message: Eip4361Message, callback: SignCallback)

    fun signTypedData(publicAddress: String, data: String, callback: SignCallback)

    /**
     * Returns its result directly instead of through a callback, unlike the signing methods.
     */
    fun verify(publicAddress: String, signedMessage: String, originalMessage: String): Boolean

    /**
     * Each transaction operation comes in two forms, one taking ITransactionData and one taking a
     * raw String.
     */
    fun signTransaction(publicAddress: String, transaction: ITransactionData, callback: SignCallback)

    fun signTransaction(publicAddress: String, transaction: String, callback: SignCallback)

    fun signAndSendTransaction(
        publicAddress: String,
        transaction: ITransactionData,
        callback: TransactionCallback
    )

    fun signAndSendTransaction(
        publicAddress: String,
        transaction: String,
        callback: TransactionCallback
    )

    fun signAllTransactions(
        publicAddress: String, transactions: Array<String>, callback: SignAllCallback
    )

    fun signAllTransactions(
        publicAddress: String, transactions: List<ITransactionData>, callback: SignAllCallback
    )

    /**
     * Here chainId is a Long, while AddEthereumChainParameter carries it as a String.
     */
    fun switchEthereumChain(publicAddress: String, chainId: Long, callback: SwitchETHChainCallback)

    fun addEthereumChain(publicAddress: String, chainInfo: ChainInfo, callback: AddETHChainCallback)

    /**
     * This overload takes explicit chain fields instead of a ChainInfo.
     */
    fun addEthereumChain(
        publicAddress: String,
        addEthereumChainParameter: AddEthereumChainParameter,
        callback: AddETHChainCallback
    )

    /**
     * params may be null.
     */
    fun request(publicAddress: String, method: String, params: List<Any>?, callback: RequestCallback)

}

/**
 * Matches the adapter name exactly, case included. Both EVM Connect and Solana Connect map to
 * PRIVATE_KEY, and any other name, such as Metamask with a lower-case m, falls through to OTHER.
 */
fun IConnectAdapter.activeLoginType(): AnalyticsLoginType {
    return when (name) {
        "EVM Connect" -> AnalyticsLoginType.PRIVATE_KEY
        "WalletConnect" -> AnalyticsLoginType.WALLETCONNECT
        "MetaMask" -> AnalyticsLoginType.METAMASK
        "Rainbow" -> AnalyticsLoginType.RAINBOW
        "Phantom" -> AnalyticsLoginType.PHANTOM
        "Particle" -> AnalyticsLoginType.PARTICLE
        "BitKeep" -> AnalyticsLoginType.BIT_KEEP
        "Trust" -> AnalyticsLoginType.TRUST
        "ImToken" -> AnalyticsLoginType.IM_TOKEN
        "Solana Connect" -> AnalyticsLoginType.PRIVATE_KEY
        else -> AnalyticsLoginType.OTHER
    }
}

/**
 * Puts the connected address in both receiverAddress and tokenAddress; it differs from
 * activeSignSuccess only in using the LOGIN action.
 */
fun activeConnectSuccess(adapter: IConnectAdapter, address: String) {
    AnalyticsService.active(
        AnalyticsBody(
            loginType = adapter.activeLoginType().value(),
            chainId = ConnectManager.chainId,
            receiverAddress = address,
            tokenAddress = address,
            action = AnalyticsAction.LOGIN.value()
        )
    )
}

/**
 * Sends the same body as activeConnectSuccess, but with the SIGN action.
 */
fun activeSignSuccess(adapter: IConnectAdapter, address: String) {
    AnalyticsService.active(
        AnalyticsBody(
            loginType = adapter.activeLoginType().value(),
            chainId = ConnectManager.chainId,
            receiverAddress = address,
            tokenAddress = address,
            action = AnalyticsAction.SIGN.value()
        )
    )
}
