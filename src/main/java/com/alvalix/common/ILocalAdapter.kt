package com.alvalix.common

import com.alvalix.common.model.Account
import com.alvalix.common.model.ConnectError
import com.alvalix.common.model.WalletReadyState
import com.alvalix.common.provider.chainRpc
import com.alvalix.common.provider.resultText
import com.alvalix.common.utils.PrefUtils
import com.alvalix.common.utils.launchFor
import com.zendetor.base.ChainInfo
import org.json.JSONObject

/**
 * An adapter that holds its keys on the device: wallets are imported from a private key or a
 * mnemonic and their key can be exported again.
 */
interface ILocalAdapter {
    /** Throws WalletImportedException when the wallet is already held, ConnectError.Params for a bad key. */
    suspend fun importWalletFromPrivateKey(privateKey: String): Account?

    suspend fun importWalletFromMnemonic(mnemonic: String): Account?

    /** Null when this adapter holds no key for the address. */
    suspend fun exportWalletPrivateKey(publicAddress: String): String?
}

/**
 * The keys of one local adapter: address to private key, kept as JSON under prefKey in the
 * connect PrefUtils (ConnectManager.init must have run). Addresses match ignoring case.
 */
internal class LocalAccounts(private val prefKey: String) {
    private fun load() = JSONObject(PrefUtils.getSettingString(prefKey, null) ?: "{}")

    fun addresses(): List<String> = load().keys().asSequence().toList()

    fun get(address: String): String? {
        val json = load()
        return json.keys().asSequence().firstOrNull { it.equals(address, true) }?.let { json.getString(it) }
    }

    fun put(address: String, privateKey: String) {
        PrefUtils.setSettingString(prefKey, load().put(address, privateKey).toString())
    }

    fun remove(address: String) {
        val json = load()
        json.keys().asSequence().filter { it.equals(address, true) }.toList().forEach { json.remove(it) }
        PrefUtils.setSettingString(prefKey, json.toString())
    }
}

/**
 * What the own-key adapters share: the held keys (under prefKey), the held wallets as accounts,
 * connect (the first held wallet), connected, disconnect (forgets the key), export, and requests passed
 * to the chain RPC under rpcPath; they neither switch nor add chains.
 */
abstract class LocalKeyAdapter(prefKey: String, private val rpcPath: String) : IConnectAdapter, ILocalAdapter {
    internal val keys = LocalAccounts(prefKey)

    override fun getReadyState(): WalletReadyState = WalletReadyState.Loadable

    override fun getAccounts(): List<Account> = keys.addresses().map { account(it) }

    protected fun account(address: String) = Account(address, name, url, null, listOf(icon))

    override suspend fun exportWalletPrivateKey(publicAddress: String): String? = keys.get(publicAddress)

    override fun <T : ConnectConfig> connect(config: T?, callback: ConnectCallback) {
        // Nothing to ask anyone: the first held wallet is the connected one.
        val address = keys.addresses().firstOrNull() ?: return callback.onError(ConnectError.Unauthorized())
        callback.onConnected(account(address))
    }

    override fun connected(publicAddress: String): Boolean = keys.get(publicAddress) != null

    /** Forgets the key of this wallet. */
    override fun disconnect(publicAddress: String, callback: DisconnectCallback) {
        keys.remove(publicAddress)
        callback.onDisconnected()
    }

    /** The held key for a signing call, or null once callback has the error. */
    protected fun heldKey(publicAddress: String, callback: ErrorCallback): String? {
        if (!supportChains.contains(ConnectManager.chainType)) {
            callback.onError(ConnectError.UnSupportChain())
            return null
        }
        return keys.get(publicAddress) ?: null.also { callback.onError(ConnectError.Unauthorized()) }
    }

    override fun switchEthereumChain(publicAddress: String, chainId: Long, callback: SwitchETHChainCallback) {
        callback.onError(ConnectError.UnSupportMethod())
    }

    override fun addEthereumChain(publicAddress: String, chainInfo: ChainInfo, callback: AddETHChainCallback) {
        callback.onError(ConnectError.UnSupportMethod())
    }

    override fun addEthereumChain(
        publicAddress: String,
        addEthereumChainParameter: AddEthereumChainParameter,
        callback: AddETHChainCallback
    ) {
        callback.onError(ConnectError.UnSupportMethod())
    }

    /** Passes the call to the chain RPC as it is. */
    override fun request(publicAddress: String, method: String, params: List<Any>?, callback: RequestCallback) {
        if (!supportChains.contains(ConnectManager.chainType)) return callback.onError(ConnectError.UnSupportChain())
        launchFor(callback, { chainRpc(rpcPath, method, params ?: emptyList()).resultText() }) {
            callback.onRequestCallback(it)
        }
    }
}
