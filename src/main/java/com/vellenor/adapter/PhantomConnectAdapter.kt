/*
 * Adapts the shared wallet-connection interface to one external wallet app that works only with
 * the Solana chain. Each signing method runs its checks in the same order: first that the current
 * chain is supported, then that AccountDao holds a record for the address, then that the
 * transaction data is a SolanaTransaction. After that it hands the encoded data to the service
 * object and answers through the service's asynchronous callback. Signed results come back from
 * the wallet Base58-encoded and are re-encoded as Base64 before they reach the caller. Service
 * errors become ConnectError.Custom with the service's code and message, and the EVM-only methods
 * reply UnSupportMethod at once.
 */
package com.vellenor.adapter

import com.alvalix.common.AddETHChainCallback
import com.alvalix.common.AddEthereumChainParameter
import com.alvalix.common.ConnectCallback
import com.alvalix.common.ConnectConfig
import com.alvalix.common.ConnectManager
import com.alvalix.common.DisconnectCallback
import com.alvalix.common.IConnectAdapter
import com.alvalix.common.RequestCallback
import com.alvalix.common.SignAllCallback
import com.alvalix.common.SignCallback
import com.alvalix.common.SwitchETHChainCallback
import com.alvalix.common.TransactionCallback
import com.alvalix.common.activeConnectSuccess
import com.alvalix.common.activeSignSuccess
import com.alvalix.common.eip4361.Eip4361Message
import com.alvalix.common.model.Account
import com.alvalix.common.model.ChainType
import com.alvalix.common.model.ConnectError
import com.alvalix.common.model.ITransactionData
import com.alvalix.common.model.SolanaTransaction
import com.alvalix.common.model.WalletReadyState
import com.alvalix.common.utils.AppUtils
import com.alvalix.common.utils.Base58Utils
import com.zendetor.base.ChainInfo
import com.vellenor.adapter.model.AccountDao
import com.vellenor.adapter.service.ConnectOutput
import com.vellenor.adapter.service.DisConnectOutput
import com.vellenor.adapter.service.PhantomConnectService
import com.vellenor.adapter.service.PhantomServiceCallback
import com.vellenor.adapter.service.PhantomServiceError
import com.vellenor.adapter.service.SignAllTransactionsOutput
import com.vellenor.adapter.service.SignAndSendTransactionOutput
import com.vellenor.adapter.service.SignMessageOutput
import com.vellenor.adapter.service.SignTransactionOutput
import org.p2p.solanaj.core.Transaction
import org.p2p.solanaj.utils.TweetNaclFast
import org.p2p.solanaj.utils.crypto.Base64Utils

class PhantomConnectAdapter : IConnectAdapter {

    /**
     * Package name that getReadyState looks up to tell whether the wallet app is installed on the
     * device.
     */
    private val phantomAppId = "app.phantom"

    override val name: String
        get() = "Phantom"

    override val url: String
        get() = "https://phantom.app"

    override val icon: String
        get() = "https://static.vendor.example/wallet-icons/Phantom.png"

    override val supportChains: List<ChainType>
        get() = listOf(ChainType.Solana)

    override fun addEthereumChain(
        publicAddress: String,
        addEthereumChainParameter: AddEthereumChainParameter,
        callback: AddETHChainCallback
    ) {
        // EVM chain management has no counterpart for this adapter, so the callback gets an error
        // at once and the wallet is never contacted.
        callback.onError(ConnectError.UnSupportMethod())
    }

    /**
     * The config argument is not read; the result depends only on the service callback, whose
     * public key becomes the account address.
     */
    override fun <T : ConnectConfig> connect(config: T?, callback: ConnectCallback) {
        PhantomConnectService.connect(
            object : PhantomServiceCallback<ConnectOutput> {

                override fun success(output: ConnectOutput) {
                    // Reports the successful connection for this adapter and key before the
                    // caller's onConnected runs.
                    activeConnectSuccess(this@PhantomConnectAdapter, output.publicKey)
                    callback.onConnected(
                        Account(
                            output.publicKey,
                            name,
                            url,
                            null,
                            listOf(icon)
                        )
                    )
                }

                override fun failure(errMsg: PhantomServiceError) {
                    callback.onError(ConnectError.Custom(errMsg.code, errMsg.message))
                }
            }
        )
    }


    /**
     * Connected means only that AccountDao has a record for the address; the wallet app is not
     * asked, so the answer is synchronous.
     */
    override fun connected(publicAddress: String): Boolean {
        return AccountDao.getAccount(publicAddress) != null
    }

    override fun disconnect(publicAddress: String, callback: DisconnectCallback) {
        PhantomConnectService.disconnect(publicAddress, object : PhantomServiceCallback<DisConnectOutput> {
            override fun success(output: DisConnectOutput) {
                callback.onDisconnected()
            }

            override fun failure(errMsg: PhantomServiceError) {
                callback.onError(ConnectError.Custom(errMsg.code, errMsg.message))
            }
        })
    }

    /**
     * Rebuilds each stored adapter account as an Account with this adapter's name, url and icon,
     * leaving the fourth field null as connect does.
     */
    override fun getAccounts(): List<Account> {
        return AccountDao.getAdapterAccount().map {
            Account(
                it.publicAddress,
                name,
                url,
                null,
                listOf(icon)
            )
        }
    }

    /**
     * The chain check comes first, so a non-Solana chain gives Unsupported even when the app is
     * installed; otherwise the package lookup picks Installed or NotDetected.
     */
    override fun getReadyState(): WalletReadyState {
        return if (supportChains.contains(ConnectManager.getChainType())) {
            if(AppUtils.isAppInstalled(
                    context = ConnectManager.getContext(),
                    packageName = phantomAppId
                )
            ) {
                WalletReadyState.Installed
            }else{
                WalletReadyState.NotDetected
            }
        }else {
            WalletReadyState.Unsupported
        }
    }

    /**
     * The sign-in message goes to signMessage as its Base58 string, so it passes the same chain
     * and connection checks and gets the same signature encoding.
     */
    override fun login(
        publicAddress: String,
        message: Eip4361Message,
        callback: SignCallback
    ) {
        signMessage(publicAddress, message.toBase58(), callback)
    }

    override fun request(
        publicAddress: String,
        method: String,
        params: List<Any>?,
        callback: RequestCallback
    ) {
        callback.onError(ConnectError.UnSupportMethod())
    }

    override fun signAllTransactions(
        publicAddress: String,
        transactions: List<ITransactionData>,
        callback: SignAllCallback
    ) {
        // Because of this order, an unsupported chain is reported as UnSupportChain even for an
        // unknown address, and Unauthorized is reported before any parameter problem.
        if (!supportChains.contains(ConnectManager.getChainType())) {
            callback.onError(ConnectError.UnSupportChain());
            return;
        }
        if (!connected(publicAddress)) {
            callback.onError(ConnectError.Unauthorized())
            return
        }
        // An empty list is rejected as Params instead of being forwarded to the wallet.
        if (transactions.isEmpty()) {
            callback.onError(ConnectError.Params())
            return
        }

        val items = transactions
        var isSolanaTransaction = true
        // A single non-Solana item rejects the whole batch; the loop stops at the first mismatch.
        for (item in items) {
            if (item !is SolanaTransaction) {
                isSolanaTransaction = false
                break
            }
        }
        if (!isSolanaTransaction) {
            callback.onError(ConnectError.Params())
            return;
        }

        // Each transaction is encoded on its own, and the list keeps the input order.
        PhantomConnectService.signAllTransaction(publicAddress,
            transactions.map { it.encode() },
            object : PhantomServiceCallback<SignAllTransactionsOutput> {

                override fun success(output: SignAllTransactionsOutput) {
                    activeSignSuccess(this@PhantomConnectAdapter, publicAddress)
                    // Each signed transaction arrives as a Base58 string, is decoded to bytes and
                    // is re-encoded as Base64, giving the callback one Base64 string per returned
                    // transaction.
                    val res = output.transactions.map {
                        Base64Utils.encode(Base58Utils.decode(it))
                    }
                    callback.onSigned(res)
                }

                override fun failure(errMsg: PhantomServiceError) {
                    callback.onError(ConnectError.Custom(errMsg.code, errMsg.message))
                }
            })
    }

    override fun signAndSendTransaction(
        publicAddress: String,
        transaction: ITransactionData,
        callback: TransactionCallback
    ) {
        if (!supportChains.contains(ConnectManager.getChainType())) {
            callback.onError(ConnectError.UnSupportChain());
            return;
        }
        if (!connected(publicAddress)) {
            callback.onError(ConnectError.Unauthorized())
            return
        }
        // Other ITransactionData implementations are rejected as Params before the wallet is
        // contacted.
        if (transaction !is SolanaTransaction) {
            callback.onError(ConnectError.Params())
            return;
        }
        PhantomConnectService.signAndSendTransaction(publicAddress, transaction.encode(),
            object : PhantomServiceCallback<SignAndSendTransactionOutput> {

                override fun success(output: SignAndSendTransactionOutput) {
                    activeSignSuccess(this@PhantomConnectAdapter, publicAddress)
                    // The wallet returns the transaction signature in Base58; the caller receives
                    // Base64 of the raw signature bytes.
                    val res = output.signature
                    callback.onTransaction(Base64Utils.encode(Base58Utils.decode(res)))
                }

                override fun failure(errMsg: PhantomServiceError) {
                    callback.onError(ConnectError.Custom(errMsg.code, errMsg.message))
                }
            })
    }

    override fun signMessage(
        publicAddress: String,
        message: String,
        callback: SignCallback
    ) {
        if (!supportChains.contains(ConnectManager.getChainType())) {
            callback.onError(ConnectError.UnSupportChain());
            return;
        }
        if (!connected(publicAddress)) {
            callback.onError(ConnectError.Unauthorized())
            return
        }
        PhantomConnectService.signMessage(publicAddress, message,
            object : PhantomServiceCallback<SignMessageOutput> {

                override fun success(output: SignMessageOutput) {
                    // Unlike the transaction replies, this wraps the Base58 signature text itself
                    // in Base64 instead of its decoded bytes. verify undoes exactly this: it
                    // decodes Base64 to text, then Base58 to bytes.
                    val signature = Base64Utils.encodeFromString(output.signature)
                    activeSignSuccess(this@PhantomConnectAdapter, publicAddress)
                    callback.onSigned(signature)
                }

                override fun failure(errMsg: PhantomServiceError) {
                    callback.onError(ConnectError.Custom(errMsg.code, errMsg.message))
                }
            })
    }

    override fun signTransaction(
        publicAddress: String,
        transaction: ITransactionData,
        callback: SignCallback
    ) {
        if (!supportChains.contains(ConnectManager.getChainType())) {
            callback.onError(ConnectError.UnSupportChain());
            return;
        }
        if (!connected(publicAddress)) {
            callback.onError(ConnectError.Unauthorized())
            return
        }
        if (transaction !is SolanaTransaction) {
            callback.onError(ConnectError.Params())
            return;
        }

        PhantomConnectService.signTransaction(publicAddress, transaction.encode(),
            object : PhantomServiceCallback<SignTransactionOutput> {

                // Same Base58-to-Base64 conversion as the other transaction replies, applied here
                // to the signed transaction.
                override fun success(output: SignTransactionOutput) {
                    activeSignSuccess(this@PhantomConnectAdapter, publicAddress)
                    callback.onSigned(
                        Base64Utils.encode(Base58Utils.decode(output.transaction))
                    )
                }

                override fun failure(errMsg: PhantomServiceError) {
                    callback.onError(ConnectError.Custom(errMsg.code, errMsg.message))
                }
            })
    }

    override fun signTypedData(
        publicAddress: String,
        data: String,
        callback: SignCallback
    ) {
        callback.onError(ConnectError.UnSupportMethod())
    }

    override fun switchEthereumChain(
        publicAddress: String,
        chainId: Long,
        callback: SwitchETHChainCallback
    ) {
        callback.onError(ConnectError.UnSupportMethod())
    }

    /**
     * Checks a detached Ed25519 signature offline, using the stored account's address decoded from
     * Base58 as the public key. An address with no stored record returns false, and the empty
     * secret key is only a placeholder because verification uses just the public key.
     */
    override fun verify(publicAddress: String, signedMessage: String, originalMessage: String): Boolean {
        val userInfo = AccountDao.getAccount(publicAddress)
        if (userInfo == null) {
            return false
        }
        // signedMessage must have the form signMessage produces, Base64 around Base58 text, and
        // originalMessage is compared as its raw string bytes.
        return TweetNaclFast.Signature(
            Base58Utils.decode(userInfo.address),
            ByteArray(0)
        ).detached_verify(
            originalMessage.toByteArray(),
            Base58Utils.decode(Base64Utils.decodeToString(signedMessage))
        )
    }

    override fun addEthereumChain(
        publicAddress: String,
        chainInfo: ChainInfo,
        callback: AddETHChainCallback
    ) {
        callback.onError(ConnectError.UnSupportMethod())
    }

    /**
     * Decodes a Base58 serialized transaction, parses it with Transaction.from and reuses the
     * typed overload, so the chain, connection and type checks still apply.
     */
    override fun signAndSendTransaction(
        publicAddress: String,
        transaction: String,
        callback: TransactionCallback
    ) {
        val data = Base58Utils.decode(transaction)
        signAndSendTransaction(publicAddress, Transaction.from(data), callback)
    }

    /**
     * Same Base58 decoding and parsing as the string form of signAndSendTransaction, delegating to
     * the typed signTransaction.
     */
    override fun signTransaction(
        publicAddress: String,
        transaction: String,
        callback: SignCallback
    ) {
        val data = Base58Utils.decode(transaction)
        signTransaction(publicAddress, Transaction.from(data), callback)
    }

    override fun signAllTransactions(
        publicAddress: String,
        transactions: Array<String>,
        callback: SignAllCallback
    ) {
        // Every string is decoded and parsed before any check runs; an empty array still reaches
        // the typed overload and fails there with Params.
        val transList = ArrayList<SolanaTransaction>(transactions.size)
        for (t in transactions) {
            transList.add(Transaction.from(Base58Utils.decode(t)))
        }

        signAllTransactions(
            publicAddress,
            transList,
            callback
        )
    }
}
