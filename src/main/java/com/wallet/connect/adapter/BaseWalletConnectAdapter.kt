/*
 * Connects the app to an external wallet over a WalletConnect session and turns the adapter's
 * connect, sign, send and chain-management calls into session method calls, handing each reply
 * back to the caller's callback on ConnectScope. A single `session` field holds the live session.
 * connect() always replaces it with a fresh one, while the per-address methods go through
 * initSession(address), which reuses the live session if it has approved that address or rebuilds
 * one from the file-backed store. Connection progress arrives through onStatus and onMethodCall,
 * which complete or fail the pending connectCallback and then clear it. After sending a request
 * that needs the user, most methods open the configured wallet app and report NotDetected if it is
 * not installed.
 */
package com.wallet.connect.adapter

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.alvalix.common.AddETHChainCallback
import com.alvalix.common.AddEthereumChainParameter
import com.alvalix.common.ConnectCallback
import com.alvalix.common.ConnectConfig
import com.alvalix.common.ConnectManager
import com.alvalix.common.DisconnectCallback
import com.alvalix.common.ErrorCallback
import com.alvalix.common.IConnectAdapter
import com.alvalix.common.NativeCurrency
import com.alvalix.common.RequestCallback
import com.alvalix.common.SignAllCallback
import com.alvalix.common.SignCallback
import com.alvalix.common.SwitchETHChainCallback
import com.alvalix.common.TransactionCallback
import com.alvalix.common.activeConnectSuccess
import com.alvalix.common.activeSignSuccess
import com.alvalix.common.eip4361.Eip4361Message
import com.alvalix.common.eip4361.Web3jSignatureVerifier
import com.alvalix.common.model.Account
import com.alvalix.common.model.ChainType
import com.alvalix.common.model.ConnectError
import com.alvalix.common.model.EIP1559TransactionData
import com.alvalix.common.model.EVMTransaction
import com.alvalix.common.model.EVMTransactionUtil
import com.alvalix.common.model.ITransactionData
import com.alvalix.common.model.LegacyTransactionData
import com.alvalix.common.provider.NetworkProvider
import com.alvalix.common.utils.AppUtils
import com.alvalix.common.utils.ConnectScope
import com.alvalix.common.utils.GsonUtils
import com.alvalix.common.utils.HexUtils
import com.zendetor.base.ChainInfo
import com.zendetor.base.rpcUrl
import com.wallet.connect.adapter.model.Constants
import com.wallet.connect.adapter.model.MobileWCWallet
import java.io.File
import java.security.SecureRandom
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.komputing.khex.extensions.toNoPrefixHexString
import org.walletconnect.Session
import org.walletconnect.impls.FileWCSessionStore
import org.walletconnect.impls.MoshiPayloadAdapter
import org.walletconnect.impls.OkHttpTransport
import org.walletconnect.impls.WCSession
import org.walletconnect.impls.WCSessionStore
import org.walletconnect.nullOnThrow
import kotlin.text.Charsets

/**
 * Implements both the adapter contract and Session.Callback, so the same instance that sends
 * requests also receives the session's status changes and method-call replies.
 */
abstract class BaseWalletConnectAdapter: IConnectAdapter, Session.Callback {

    /**
     * Subclasses override this to target one wallet app; with the none value openWalletApp
     * launches nothing and reports success.
     */
    open val mobileWallet: MobileWCWallet = MobileWCWallet.none

    /**
     * Holds at most one session at a time; initSession closes the previous one when it swaps in
     * another, and every request method reads it through initSession rather than directly.
     */
    internal var session: Session? = null

    /**
     * Holds the callback passed to connect() until a status or error reply settles it, then it is
     * set to null so later events do not fire it again; it is typed as ErrorCallback, so the
     * handlers check for ConnectCallback before treating it as a connect.
     */
    var connectCallback: ErrorCallback? = null

    /**
     * Built on first use, so ConnectManager.context must be ready before any method touches
     * storage; createSession, initSession, checkState and getAccounts all share this one store.
     */
    private val storage by lazy {
        createSessionStore()
    }

    override val supportChains: List<ChainType> = listOf(ChainType.EVM)

    /**
     * With no address it is true when the live session has at least one approved account; with an
     * address it compares case-insensitively against every approved account, so "0xAbC" matches
     * "0xabc". A missing session or a null or empty account list gives false.
     */
    private fun checkSession(publicAddress: String?=null): Boolean {
        if (publicAddress == null) {
            return session?.approvedAccounts()?.isNotEmpty() ?: false
        } else {
            val session = session ?: return false
            val accounts = session.approvedAccounts()
            if (accounts.isNullOrEmpty()) {
                return false
            }
            val upperAccounts = accounts.map { it.uppercase() }

            return upperAccounts.contains(publicAddress.uppercase())
        }
    }

    /**
     * Looks only at persisted session states, not the live session, and compares just the first
     * approved account of each, ignoring case.
     */
    private fun checkState(publicAddress: String) = storage.list().any { state ->
        !state.approvedAccounts.isNullOrEmpty() && state.approvedAccounts[0].equals(publicAddress, ignoreCase = true)
    }

    /**
     * Runs on ConnectScope and uses the first approved account as the connected address, records
     * the success, then builds the Account from the wallet's peer meta. It casts connectCallback
     * to ConnectCallback, which onStatus checks before calling here, and clears it last so it
     * fires once.
     */
    private fun connectSuccess(connectedChainId: Long?) {
        ConnectScope.launch {
            val address = session!!.approvedAccounts()!![0]
            activeConnectSuccess(this@BaseWalletConnectAdapter, address)
            (connectCallback as ConnectCallback).onConnected(
                account = Account(
                    publicAddress = address,
                    walletName = this@BaseWalletConnectAdapter.session?.peerMeta()?.name,
                    walletUrl = this@BaseWalletConnectAdapter.session?.peerMeta()?.url,
                    walletDescription = this@BaseWalletConnectAdapter.session?.peerMeta()?.description,
                    walletIcons = listOf(icon),
                    connectedChainId = connectedChainId
                )
            )
            connectCallback = null
        }
    }

    private fun createSession(): Session {
        // Detaches the old session's callbacks so it can no longer deliver status events to this
        // adapter once replaced; nullOnThrow guards the read.
        nullOnThrow { session }?.clearCallbacks()

        // 32 random bytes become a 64-character hex string with no 0x prefix, used as the
        // session's symmetric key and carried in the pairing URI.
        val key = ByteArray(32).apply {
            SecureRandom().nextBytes(this)
        }.toNoPrefixHexString()


        // A random UUID topic gives every connect attempt its own handshake channel.
        val config = Session.Config(
            handshakeTopic = UUID.randomUUID().toString(),
            // The one place the bridge is named: tests and the start command point wc.bridge.url at the stand-in.
            bridgeServerUrl = System.getProperty("wc.bridge.url", "https://bridge.walletconnect.org"),
            key = key
        )

        // The new session shares storage, so an approval is persisted and can later be rebuilt by
        // initSession; the peer meta describes this app from ConnectManager.dAppData, with no
        // description.
        return WCSession(
            config.toFullyQualifiedConfig(),
            MoshiPayloadAdapter(),
            storage,
            OkHttpTransport.Builder(NetworkProvider.okHttpClient),
            Session.PeerMeta(
                url = ConnectManager.dAppData.url,
                name = ConnectManager.dAppData.name,
                description = null,
                icons = listOf(ConnectManager.dAppData.icon)
            ),
        )
    }

    /**
     * The store file sits under the app's files directory in a folder named after this adapter's
     * `name`, so each adapter subclass keeps its own sessions. mkdirs runs only when the folder is
     * missing, and createNewFile leaves an existing file untouched.
     */
    private fun createSessionStore(): WCSessionStore {
        val path = File(ConnectManager.context.filesDir, "Particle/Connect/$name/")
        if (!path.isDirectory) {
            path.mkdirs()
        }

        val file = File(path, "session_store.json")
        file.createNewFile()

        return FileWCSessionStore(file)
    }

    /**
     * Without an address it always builds a fresh session, assigning it before closing the
     * previous one. With an address it returns the live session if that address is approved.
     * Otherwise it takes the first stored state whose first account matches and rebuilds a session
     * from its saved config, with the same topic and key. No match returns null, which every
     * caller reports as Unauthorized.
     */
    private fun initSession(publicAddress: String? = null): Session? {
        if (publicAddress == null) {
            val previous = session
            session = createSession()
            previous?.close()
            return session
        } else {
            if (checkSession(publicAddress)) {
                return session
            }

            val state = storage.list().firstOrNull { state ->
                !state.approvedAccounts.isNullOrEmpty() && state.approvedAccounts[0].equals(
                    publicAddress,
                    ignoreCase = true
                )
            }

            if (state == null) {
                return null
            } else {
                // The current session is closed before the rebuilt one replaces it, so only one
                // session stays open.
                session?.close()

                session = WCSession(
                    state.config,
                    MoshiPayloadAdapter(),
                    storage,
                    OkHttpTransport.Builder(NetworkProvider.okHttpClient)
                )
                return session
            }
        }
    }

    // Without a specific mobile wallet there is no app to open, so this counts as success.
    private fun openWalletApp(uri: String? = null): Boolean {
        if (this.mobileWallet == MobileWCWallet.none) {
            return true
        }

        Log.d("WalletConnect", "openWalletApp $uri")

        // Returns false only when a specific wallet is configured but its package is not
        // installed; callers turn that into NotDetected.
        return if (AppUtils.isAppInstalled(ConnectManager.context, mobileWallet.packageName)) {
            val i = Intent(Intent.ACTION_VIEW)

            if (uri != null) {
                i.data = Uri.parse(uri + "&redirectUrl=" + Uri.encode(
                    ConnectManager.redirectUrl)
                )
            } else {
                i.data = Uri.parse("${mobileWallet.scheme}://")
            }

            // NEW_TASK lets the start go through even when ConnectManager.context is not an
            // Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Pinning the package keeps the intent from resolving to another app that handles the
            // same URI.
            i.setPackage(mobileWallet.packageName)
            ConnectManager.context.startActivity(i)

            true
        } else {
            false
        }
    }

    /**
     * Builds the wallet_addEthereumChain parameter from a ChainInfo and delegates to the parameter
     * overload. The chain id becomes 0x-prefixed hex, so 137 gives "0x89"; the chain name also
     * serves as the currency name, and no block explorer is sent.
     */
    override fun addEthereumChain(
        publicAddress: String,
        chainInfo: ChainInfo,
        callback: AddETHChainCallback
    ) {
        val addEthereumChainParameter = AddEthereumChainParameter(
            chainId = "0x" + chainInfo.chainId.value().toString(16),
            chainName = chainInfo.chainName.name,
            nativeCurrency = NativeCurrency(
                name = chainInfo.chainName.name,
                symbol = chainInfo.chainName.symbol,
                decimals = chainInfo.decimals,
            ),
            rpcUrls = listOf(chainInfo.rpcUrl),
            blockExplorerUrls = null
        )

        this.addEthereumChain(publicAddress, addEthereumChainParameter, callback)
    }

    /**
     * Stores the callback, installs a fresh session with this adapter as listener, and offers it
     * for ConnectManager.chainId, which starts the handshake. The result arrives later through
     * onStatus or onMethodCall. If the wallet app is absent, the call fails at once with
     * NotDetected and clears the pending callback.
     */
    override fun <T : ConnectConfig> connect(config: T?, callback: ConnectCallback) {
        connectCallback = callback
        session = initSession()!!
        session!!.addCallback(this)

        session!!.offer(ConnectManager.chainId)

        val uri = session!!.config().toWCUri()

        if (!openWalletApp(uri)) {
            callback.onError(ConnectError.NotDetected())
            connectCallback = null
        }
    }

    /**
     * Reads only persisted state, so it can return true while no live session exists; the next
     * request rebuilds one through initSession.
     */
    override fun connected(publicAddress: String): Boolean {
        return checkState(publicAddress)
    }

    /**
     * EIP-1559 data maps to max fee fields without gasPrice. Any other ITransactionData is cast to
     * LegacyTransactionData and carries gasPrice. It is open so subclasses can change the mapping.
     */
    internal open fun createTxData(transaction: ITransactionData): Session.TxData {
        return if (transaction is EIP1559TransactionData) {
            Session.TxData(
                from = transaction.from,
                to = transaction.to,
                nonce = transaction.nonce,
                gasLimit = transaction.gasLimit,
                value = transaction.value,
                data = transaction.data,
                type = transaction.type,
                maxPriorityFeePerGas = transaction.maxPriorityFeePerGas,
                maxFeePerGas = transaction.maxFeePerGas,
                chainId = transaction.chainId
            )
        } else {
            transaction as LegacyTransactionData
            Session.TxData(
                from = transaction.from,
                to = transaction.to,
                nonce = transaction.nonce,
                gasPrice = transaction.gasPrice,
                gasLimit = transaction.gasLimit,
                value = transaction.value,
                data = transaction.data,
                type = transaction.type,
                chainId = transaction.chainId
            )
        }
    }

    /**
     * When no session is found for the address, the caller is told it is disconnected right away.
     * Otherwise kill runs on IO and the callback is posted on Main afterwards.
     */
    override fun disconnect(publicAddress: String, callback: DisconnectCallback) {
        val session = initSession(publicAddress)

        if (session != null) {
            ConnectScope.launch(Dispatchers.IO) {
                session.kill()
                withContext(Dispatchers.Main) {
                    callback.onDisconnected()
                }
            }
        } else {
            callback.onDisconnected()
        }
    }

    /**
     * Lists one Account per stored state that has peer data and at least one approved account,
     * using the first account; unlike connectSuccess it sets no connected chain id.
     */
    override fun getAccounts(): List<Account> {
        return storage.list().filter { state ->
            state.peerData != null && !state.approvedAccounts.isNullOrEmpty()
        }.map { state ->
            val address = state.approvedAccounts!![0]
            Account(
                publicAddress = address,
                walletName = state.peerData?.meta?.name ?: null,
                walletUrl = state.peerData?.meta?.url ?: null,
                walletDescription = state.peerData?.meta?.description ?: null,
                walletIcons = listOf(icon)
            )
        }
    }

    /**
     * Signs the EIP-4361 message as hex through the personal_sign path of signMessage.
     */
    override fun login(publicAddress: String, message: Eip4361Message, callback: SignCallback) {
        this.signMessage(publicAddress, message.toHex(), callback)
    }

    /**
     * Only error responses matter here, and only while a connect is pending: code -32000 becomes
     * Rejected and anything else is passed on as Custom with the wallet's code and message. A
     * successful connect is reported through onStatus Approved instead.
     */
    override fun onMethodCall(call: Session.MethodCall) {
        Log.d("WalletConnect", "onMethodCall: $call")
        if (connectCallback != null && connectCallback is ConnectCallback) {
            if (call is Session.MethodCall.Response) {
                if (call.error != null) {
                    ConnectScope.launch {
                        if (call.error!!.code == -32000) {
                            connectCallback?.onError(ConnectError.Rejected())
                        } else {
                            connectCallback?.onError(
                                ConnectError.Custom(
                                    call.error!!.code,
                                    call.error!!.message
                                )
                            )
                        }
                        connectCallback = null
                    }
                }
            }
        }
    }

    override fun onStatus(status: Session.Status) {
        Log.d("WalletConnect", "onStatus: $status")
        when (status) {
            // Approval completes the connect only if a connect is pending and the session actually
            // has approved accounts; the session's chain id is passed on as the connected chain.
            Session.Status.Approved -> {
                if (connectCallback != null && connectCallback is ConnectCallback) {
                    if (checkSession()) {
                        connectSuccess(session!!.chainId)
                    }
                }
            }
            // A session closing while a connect is pending is reported as a rejection.
            Session.Status.Closed -> {
                if (connectCallback != null && connectCallback is ConnectCallback) {
                    ConnectScope.launch {
                        (connectCallback as? ConnectCallback)?.onError(ConnectError.Rejected())
                        connectCallback = null
                    }
                }
            }
            is Session.Status.Error -> {
                // Unlike the other branches, this fires for whatever ErrorCallback is pending, not
                // only a ConnectCallback, then clears it.
                ConnectScope.launch {
                    connectCallback?.onError(ConnectError.System(status.throwable))
                    connectCallback = null
                }
            }
            else -> {

            }
        }
    }

    /**
     * Checks the chain type and session, then forwards an arbitrary method with its params; the
     * reply's result is turned into a string. The id is the current time in milliseconds.
     */
    override fun request(
        publicAddress: String,
        method: String,
        params: List<Any>?,
        callback: RequestCallback
    ) {
        if (!supportChains.contains(ConnectManager.chainType)) {
            return callback.onError(ConnectError.UnSupportChain())
        }

        val session = initSession(publicAddress)
        if (session == null) {
            callback.onError(ConnectError.Unauthorized())
            return
        }

        try {
            session.performMethodCall(
                Session.MethodCall.Custom(
                    id = System.currentTimeMillis(),
                    method = method,
                    params = params
                )
            ) { resp ->
                ConnectScope.launch {
                    if (resp.error == null) {
                        callback.onRequestCallback(result = resp.result!!.toString())
                    } else {
                        callback.onError(ConnectError.Custom(code = resp.error!!.code, message = resp.error!!.message))
                    }
                }
            }

            // Only methods listed in Constants.signerMethods switch to the wallet app; other calls
            // are sent without opening it.
            if (Constants.signerMethods.contains(method)) {
                if (!openWalletApp()) {
                    callback.onError(ConnectError.NotDetected())
                }
            }

        } catch (e: Exception) {
            callback.onError(ConnectError.System(throwable = e))
        }
    }

    override fun signAllTransactions(
        publicAddress: String,
        transactions: List<ITransactionData>,
        callback: SignAllCallback
    ) {
        // Batch signing of transaction objects is not offered over this session.
        callback.onError(ConnectError.UnSupportMethod())
    }

    /**
     * Checks run in order: chain type, session, then that the transaction is an EVMTransaction,
     * each ending with its own error. The transaction hash is passed on as the reply's result
     * string, which may be null.
     */
    override fun signAndSendTransaction(
        publicAddress: String,
        transaction: ITransactionData,
        callback: TransactionCallback
    ) {
        if (!supportChains.contains(ConnectManager.chainType)) {
            return callback.onError(ConnectError.UnSupportChain())
        }

        val session = initSession(publicAddress)
        if (session == null) {
            callback.onError(ConnectError.Unauthorized())
            return
        }

        if (transaction !is EVMTransaction) {
            callback.onError(ConnectError.Params())
            return
        }

        try {
            val tx = createTxData(transaction)
            // For type "0x2" the max fee is copied into gasPrice; type and nonce are then cleared,
            // so the wallet gets a type-less request and fills in the nonce itself.
            if (tx.type == "0x2" && transaction is EIP1559TransactionData) {
                tx.gasPrice = transaction.maxFeePerGas
            }
            tx.type = null

            // isEmpty also covers null; a chain id like "0xA4B1" is sent as "0xa4b1".
            if (!TextUtils.isEmpty(tx.chainId)) {
                tx.chainId = tx.chainId?.lowercase()
            }

            tx.nonce = null

            // The sender must be the requesting address, ignoring case, before anything is sent to
            // the wallet.
            if (!tx.from.equals(publicAddress, ignoreCase = true)) {
                callback.onError(ConnectError.Unauthorized())
                return
            }

            Log.d("WalletConnect", "signAndSendTransaction: ${GsonUtils.toJson(tx)}")
            session.performMethodCall(
                Session.MethodCall.SendTransaction(
                    id = System.currentTimeMillis(),
                    tx = tx
                )
            ) { resp ->
                ConnectScope.launch {
                    if (resp.error == null) {
                        activeSignSuccess(this@BaseWalletConnectAdapter, publicAddress)
                        callback.onTransaction(txHash = resp.result?.toString())
                    } else {
                        callback.onError(ConnectError.Custom(code = resp.error!!.code, message = resp.error!!.message))
                    }
                }
            }

            if (!openWalletApp()) {
                callback.onError(ConnectError.NotDetected())
            }

        } catch (e: Exception) {
            callback.onError(ConnectError.System(throwable = e))
        }
    }

    /**
     * The string is hex, with or without 0x, of UTF-8 JSON; it is decoded, parsed into a
     * transaction and sent through the object overload, so all of its checks still apply.
     */
    override fun signAndSendTransaction(
        publicAddress: String,
        transaction: String,
        callback: TransactionCallback
    ) {
        val json = HexUtils.decode(HexUtils.removePrefix(transaction)).toString(Charsets.UTF_8)
        val tx = EVMTransactionUtil.createTransactionWithJson(json)

        signAndSendTransaction(publicAddress, tx, callback)
    }

    override fun signTransaction(
        publicAddress: String,
        transaction: ITransactionData,
        callback: SignCallback
    ) {
        // Signing without sending is not offered; only signAndSendTransaction reaches the wallet.
        callback.onError(ConnectError.UnSupportMethod())
    }

    override fun signTransaction(
        publicAddress: String,
        transaction: String,
        callback: SignCallback
    ) {
        // Same as the object overload: the encoded form is refused without decoding it.
        callback.onError(ConnectError.UnSupportMethod())
    }

    /**
     * Sends personal_sign with the message exactly as given, which is hex when it comes from
     * login, and returns the signature string from the reply.
     */
    override fun signMessage(
        publicAddress: String,
        message: String,
        callback: SignCallback
    ) {
        if (!supportChains.contains(ConnectManager.chainType)) {
            return callback.onError(ConnectError.UnSupportChain())
        }

        val session = initSession(publicAddress)
        if (session == null) {
            callback.onError(ConnectError.Unauthorized())
            return
        }

        try {
            session.performMethodCall(
                Session.MethodCall.PersonalSign(
                    id = System.currentTimeMillis(),
                    message = message,
                    address = publicAddress
                )
            ) { resp ->
                ConnectScope.launch {
                    if (resp.error == null) {
                        activeSignSuccess(this@BaseWalletConnectAdapter, publicAddress)
                        callback.onSigned(sig = resp.result!!.toString())
                    } else {
                        callback.onError(ConnectError.Custom(code = resp.error!!.code, message = resp.error!!.message))
                    }
                }
            }

            if (!openWalletApp()) {
                callback.onError(ConnectError.NotDetected())
            }

        } catch (e: Exception) {
            callback.onError(ConnectError.System(throwable = e))
        }
    }

    /**
     * The data arrives as hex of UTF-8 JSON and is decoded back to the JSON text before it goes
     * out as eth_signTypedData_v4 with params [address, json].
     */
    override fun signTypedData(publicAddress: String, data: String, callback: SignCallback) {
        if (!supportChains.contains(ConnectManager.chainType)) {
            return callback.onError(ConnectError.UnSupportChain())
        }

        val session = initSession(publicAddress)
        if (session == null) {
            callback.onError(ConnectError.Unauthorized())
            return
        }

        try {
            session.performMethodCall(
                Session.MethodCall.Custom(
                    id = System.currentTimeMillis(),
                    method = "eth_signTypedData_v4",
                    params = listOf(
                        publicAddress,
                        HexUtils.decode(HexUtils.removePrefix(data)).toString(Charsets.UTF_8)
                    )
                )
            ) { resp ->
                ConnectScope.launch {
                    if (resp.error == null) {
                        activeSignSuccess(this@BaseWalletConnectAdapter, publicAddress)
                        callback.onSigned(sig = resp.result!!.toString())
                    } else {
                        callback.onError(ConnectError.Custom(code = resp.error!!.code, message = resp.error!!.message))
                    }
                }
            }

            if (!openWalletApp()) {
                callback.onError(ConnectError.NotDetected())
            }

        } catch (e: Exception) {
            callback.onError(ConnectError.System(throwable = e))
        }

    }

    /**
     * When the wallet reports a name that contains none of the three accepted substrings, the call
     * fails with UnSupportMethod without contacting it; a wallet with no reported name is allowed
     * through. The chain id is sent as hex, so 56 becomes "0x38".
     */
    override fun switchEthereumChain(
        publicAddress: String,
        chainId: Long,
        callback: SwitchETHChainCallback
    ) {
        if (!supportChains.contains(ConnectManager.chainType)) {
            return callback.onError(ConnectError.UnSupportChain())
        }

        val session = initSession(publicAddress)
        if (session == null) {
            callback.onError(ConnectError.Unauthorized())
            return
        }

        val walletName = session.peerMeta()?.name

        if (walletName != null) {
            if (!walletName.contains("metamask", ignoreCase = true) &&
                !walletName.contains("imToken", ignoreCase = true) &&
                !walletName.contains("particle", ignoreCase = true)
                ) {
                callback.onError(ConnectError.UnSupportMethod())
                return
            }
        }

        try {
            session.performMethodCall(
                Session.MethodCall.Custom(
                    id = System.currentTimeMillis(),
                    method = "wallet_switchEthereumChain",
                    params = listOf(mapOf("chainId" to "0x${chainId.toString(16)}"))
                )
            ) { resp ->
                ConnectScope.launch {
                    if (resp.error == null) {
                        callback.onSwitched()
                    } else {
                        callback.onError(ConnectError.Custom(code = resp.error!!.code, message = resp.error!!.message))
                    }
                }
            }

            if (!openWalletApp()) {
                callback.onError(ConnectError.NotDetected())
            }

        } catch (e: Exception) {
            callback.onError(ConnectError.System(throwable = e))
        }
    }

    /**
     * Same flow as switchEthereumChain, but the name check accepts only two substrings; the
     * parameter object is sent as the single element of params.
     */
    override fun addEthereumChain(
        publicAddress: String,
        addEthereumChainParameter: AddEthereumChainParameter,
        callback: AddETHChainCallback
    ) {
        if (!supportChains.contains(ConnectManager.chainType)) {
            return callback.onError(ConnectError.UnSupportChain())
        }

        val session = initSession(publicAddress)
        if (session == null) {
            callback.onError(ConnectError.Unauthorized())
            return
        }

        val walletName = session.peerMeta()?.name

        if (walletName != null) {
            if (!walletName.contains("metamask", ignoreCase = true) &&
                !walletName.contains("imToken", ignoreCase = true)) {
                callback.onError(ConnectError.UnSupportMethod())
                return
            }
        }


        try {
            session.performMethodCall(
                Session.MethodCall.Custom(
                    id = System.currentTimeMillis(),
                    method = "wallet_addEthereumChain",
                    params = listOf(addEthereumChainParameter)
                )
            ) { resp ->
                ConnectScope.launch {
                    if (resp.error == null) {
                        callback.onAdded()
                    } else {
                        callback.onError(ConnectError.Custom(code = resp.error!!.code, message = resp.error!!.message))
                    }
                }
            }

            if (!openWalletApp()) {
                callback.onError(ConnectError.NotDetected())
            }

        } catch (e: Exception) {
            callback.onError(ConnectError.System(throwable = e))
        }
    }

    /**
     * Checks the signature locally with Web3jSignatureVerifier; no session or wallet is involved.
     */
    override fun verify(
        publicAddress: String,
        signedMessage: String,
        originalMessage: String
    ): Boolean {
        return Web3jSignatureVerifier.verifySignature(publicAddress, signedMessage, originalMessage)
    }

    override fun signAllTransactions(
        publicAddress: String,
        transactions: Array<String>,
        callback: SignAllCallback
    ) {
        // Batch signing of encoded transactions is refused the same way as the object overload.
        callback.onError(ConnectError.UnSupportMethod())
    }
}
