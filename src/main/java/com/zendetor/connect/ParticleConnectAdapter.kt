/*
 * Adapts the ParticleNetwork login and signing service to the IConnectAdapter contract, for EVM
 * and Solana accounts. The current chain type comes from ConnectManager.chainType and decides
 * which wallet of the logged-in user is used, which address format is accepted and which
 * operations are refused. Signing calls first pass checkWallet, then forward the encoded payload
 * to ParticleNetwork and turn its WebServiceCallback results into ConnectError or success
 * callbacks. Raw JSON-RPC requests bypass the wallet and go through a RpcRepository on an IO
 * coroutine, and their results are posted back on the main dispatcher. connect must succeed,
 * leaving a logged-in user with a wallet for the current chain, before any check that needs a
 * connected address can pass.
 */
package com.zendetor.connect

import com.alvalix.common.AddETHChainCallback
import com.alvalix.common.AddEthereumChainParameter
import com.alvalix.common.ConnectCallback
import com.alvalix.common.ConnectConfig
import com.alvalix.common.ConnectManager
import com.alvalix.common.DisconnectCallback
import com.alvalix.common.ErrorCallback
import com.alvalix.common.IConnectAdapter
import com.alvalix.common.RequestCallback
import com.alvalix.common.SignAllCallback
import com.alvalix.common.SignCallback
import com.alvalix.common.SwitchETHChainCallback
import com.alvalix.common.TransactionCallback
import com.alvalix.common.eip4361.Eip4361Message
import com.alvalix.common.eip4361.Web3jSignatureVerifier
import com.alvalix.common.model.Account
import com.alvalix.common.model.ChainType
import com.alvalix.common.model.ConnectError
import com.alvalix.common.model.ITransactionData
import com.alvalix.common.model.WalletReadyState
import com.alvalix.common.provider.NetworkProvider
import com.alvalix.common.utils.AddressUtils
import com.alvalix.common.utils.Base58Utils
import com.alvalix.common.utils.ConnectScope
import com.zendetor.base.ChainInfo
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.SolanaChain
import com.zendetor.base.SolanaChainId
import com.zendetor.network.ParticleNetworkAuth.createWallet
import com.zendetor.network.ParticleNetworkAuth.fastLogout
import com.zendetor.network.ParticleNetworkAuth.getUserInfo
import com.zendetor.network.ParticleNetworkAuth.isLogin
import com.zendetor.network.ParticleNetworkAuth.login
import com.zendetor.network.ParticleNetworkAuth.signAllTransactions
import com.zendetor.network.ParticleNetworkAuth.signAndSendTransaction
import com.zendetor.network.ParticleNetworkAuth.signMessage
import com.zendetor.network.ParticleNetworkAuth.signTransaction
import com.zendetor.network.ParticleNetworkAuth.signTypedData
import com.zendetor.network.SignTypedDataVersion
import com.zendetor.network.service.FastLogoutCallBack
import com.zendetor.network.service.WebServiceCallback
import com.zendetor.network.service.model.LoginOutput
import com.zendetor.network.service.model.SignOutput
import com.zendetor.network.service.model.UserInfo
import com.zendetor.network.service.model.WalletCreateOutput
import com.zendetor.network.service.model.WebServiceError
import org.json.JSONArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.p2p.solanaj.utils.TweetNaclFast
import org.p2p.solanaj.utils.crypto.Base64Utils

/**
 * Holds no connection state of its own: every check rereads the user and wallet from
 * ParticleNetwork.getUserInfo(), so login or logout done elsewhere shows up at once.
 */
class ParticleConnectAdapter : IConnectAdapter {
    override val name: String = "Particle"
    override val icon: String = "https://static.particle.network/wallet-icons/Particle.png"
    override val url: String = "https://particle.network"
    override val supportChains: List<ChainType> = listOf(ChainType.EVM, ChainType.Solana)
    override fun getReadyState(): WalletReadyState = WalletReadyState.Loadable
    /**
     * The RPC base path is fixed from the chain type read when the adapter is built; a later
     * change of ConnectManager.chainType does not change which path request() uses.
     */
    private val rpcRepository = if (ConnectManager.chainType == ChainType.Solana) {
        RpcRepository(NetworkProvider.rpcUrl + "solana/")
    } else {
        RpcRepository(NetworkProvider.rpcUrl + "evm-chain/")
    }


    /**
     * Shared guard for signing calls: it reports the error itself and returns false, so callers
     * only need to return. The address format is checked before the connection, so a Solana
     * address sent while in EVM mode gives UnSupportWallet, not Disconnected.
     */
    private fun checkWallet(publicAddress: String, callback: ErrorCallback): Boolean {
        if (ConnectManager.chainType == ChainType.Solana) {
            if (!AddressUtils.isSolanaAddress(publicAddress)) {
                callback.onError(ConnectError.UnSupportWallet())
                return false
            }
        } else {
            if (!AddressUtils.isEVMAddress(publicAddress)) {
                callback.onError(ConnectError.UnSupportWallet())
                return false
            }
        }
        if (!connected(publicAddress)) {
            callback.onError(ConnectError.Disconnected())
            return false
        }
        return true
    }

    /**
     * Picks which of the user's wallets the adapter works with; any chain type other than EVM
     * falls to the Solana wallet.
     */
    internal fun walletChain(): UserInfo.WalletChain {
        return if (ConnectManager.chainType == ChainType.EVM) UserInfo.WalletChain.evm else UserInfo.WalletChain.solana
    }

    /**
     * Adding or switching EVM chains is not offered by this adapter; both overloads and
     * switchEthereumChain reply with UnSupportMethod at once.
     */
    override fun addEthereumChain(
        publicAddress: String,
        chainInfo: ChainInfo,
        callback: AddETHChainCallback
    ) {
        callback.onError(ConnectError.UnSupportMethod())
    }

    override fun addEthereumChain(
        publicAddress: String,
        addEthereumChainParameter: AddEthereumChainParameter,
        callback: AddETHChainCallback
    ) {
        callback.onError(ConnectError.UnSupportMethod())
    }

    /**
     * Three paths: no user means an interactive login that uses the given ParticleConnectConfig,
     * or a default one when the config is null or of another type; a user with a wallet for the
     * current chain connects at once; a user without one gets a wallet created first.
     */
    override fun <T : ConnectConfig> connect(config: T?, callback: ConnectCallback) {
        val userInfo = ParticleNetwork.getUserInfo()
        if (userInfo == null) {
            val connectConfig = (config as? ParticleConnectConfig) ?: ParticleConnectConfig()
            ParticleNetwork.login(
                connectConfig.loginType,
                connectConfig.phoneOrEmailAccount,
                connectConfig.supportAuthTypeValues,
                connectConfig.loginFormMode,
                connectConfig.prompt,
                object : WebServiceCallback<LoginOutput> {
                    override fun failure(errMsg: WebServiceError) {
                        callback.onError(ConnectError.Custom(errMsg.code, errMsg.message))
                    }

                    // After a successful login the user and the wallet for the current chain are
                    // read again, since LoginOutput itself is not used.
                    override fun success(output: LoginOutput) {
                        val userInfo = ParticleNetwork.getUserInfo()!!
                        val walletChain = userInfo.getWallet(walletChain())!!
                        callback.onConnected(Account(walletChain.publicAddress, name, url, null, listOf(icon)))
                    }
                })
        } else {
            val wallet = userInfo.getWallet(walletChain())
            if (wallet != null) {
                callback.onConnected(Account(wallet.publicAddress, name, url, null, listOf(icon)))
            } else {
                // The new wallet is created against the mainnet of the current family; only its
                // family matters here, as the address is then read back through walletChain().
                val chainInfo = if (ConnectManager.chainType == ChainType.EVM) {
                    EthereumChain(EthereumChainId.Mainnet)
                } else {
                    SolanaChain(SolanaChainId.Mainnet)
                }
                ParticleNetwork.createWallet(
                    chainInfo,
                    object : WebServiceCallback<WalletCreateOutput> {
                        override fun failure(errMsg: WebServiceError) {
                            callback.onError(ConnectError.Custom(errMsg.code, errMsg.message))
                        }

                        override fun success(output: WalletCreateOutput) {
                            val userInfo = ParticleNetwork.getUserInfo()!!
                            val walletChain = userInfo.getWallet(walletChain())!!
                            callback.onConnected(
                                Account(
                                    walletChain.publicAddress,
                                    name,
                                    url,
                                    null,
                                    listOf(icon)
                                )
                            )
                        }
                    })
            }
        }
    }


    /**
     * Compares without regard to case, so a mixed-case EVM checksum address matches the same
     * address in lower case; no user, no wallet for the chain or an empty stored address all give
     * false.
     */
    override fun connected(publicAddress: String): Boolean {
        val connectPublicAddress =
            ParticleNetwork.getUserInfo()?.getWallet(walletChain())?.publicAddress
        return !connectPublicAddress.isNullOrEmpty() && connectPublicAddress.equals(
            publicAddress,
            true
        )
    }

    override fun disconnect(publicAddress: String, callback: DisconnectCallback) {
        // When no one is logged in, disconnect succeeds without calling the service, so calling it
        // twice is harmless.
        if (!ParticleNetwork.isLogin()) {
            callback.onDisconnected()
            return
        }
        ParticleNetwork.fastLogout(
            object : FastLogoutCallBack {
                override fun failure() {
                    callback.onError(ConnectError.Custom(-32603, "fast logout failed"))
                }

                override fun success() {
                    callback.onDisconnected()
                }
            })
    }

    /**
     * Returns one Account per wallet of the user, of every chain and not just the current one;
     * with no user the list is empty.
     */
    override fun getAccounts(): List<Account> {
        val userInfo = ParticleNetwork.getUserInfo() ?: return emptyList()
        return userInfo.wallets.map { wallet ->
            Account(wallet.publicAddress, name, url, null, listOf(icon))
        }
    }

    /**
     * The sign-in message is encoded for the current chain, Base58 for Solana and hex otherwise,
     * and then goes through signMessage, so the same wallet check applies.
     */
    override fun login(publicAddress: String, message: Eip4361Message, callback: SignCallback) {
        val msg = if (ConnectManager.chainType == ChainType.Solana) {
            message.toBase58()
        } else {
            message.toHex()
        }
        signMessage(publicAddress, msg, callback)
    }


    /**
     * Unlike the signing calls, this runs no wallet check and ignores publicAddress; it only needs
     * the chain type to be EVM or Solana.
     */
    override fun request(
        publicAddress: String,
        method: String,
        params: List<Any>?,
        callback: RequestCallback
    ) {
        if (!supportChains.contains(ConnectManager.chainType)) {
            callback.onError(ConnectError.UnSupportChain())
            return
        }
        // The outer catch covers a failure while starting the coroutine; failures inside it are
        // handled by the inner catch.
        try {
            ConnectScope.launch(Dispatchers.IO) {
                // An exception from the RPC call is reported as System on the main dispatcher, and
                // return@launch stops the response handling below from running.
                val rpcResponse = try {
                    rpcRepository.rpc(method, params ?: emptyList())
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        callback.onError(ConnectError.System(e))
                    }
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    // A JSON-RPC error object takes precedence, and its code is narrowed to Int;
                    // only a response without an error passes its result on.
                    rpcResponse.error.let {
                        if (it != null) {
                            callback.onError(ConnectError.Custom(it.code.toInt(), it.message))
                        } else {
                            callback.onRequestCallback(rpcResponse.result)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            callback.onError(ConnectError.System(e))
        }
    }

    /**
     * The order of checks decides which error is reported: a wrong or disconnected address comes
     * first, then EVM mode (UnSupportMethod), then an empty list (Params).
     */
    override fun signAllTransactions(
        publicAddress: String,
        transactions: List<ITransactionData>,
        callback: SignAllCallback
    ) {

        if (!checkWallet(publicAddress, callback)) return
        if (ConnectManager.chainType == ChainType.EVM) {
            callback.onError(ConnectError.UnSupportMethod())
            return
        }
        if (transactions.isEmpty()) {
            callback.onError(ConnectError.Params())
            return
        }

        // Each transaction is encoded to its string form, and the work is left to the String-array
        // logic of the service.
        ParticleNetwork.signAllTransactions(
            transactions.map { it.encode() },
            object : WebServiceCallback<SignOutput> {
                override fun failure(errMsg: WebServiceError) {
                    callback.onError(ConnectError.Custom(errMsg.code, errMsg.message))
                }

                override fun success(output: SignOutput) {
                    // The signature field holds a JSON array; signatures are matched to
                    // transactions by position, so for 3 transactions entries 0, 1 and 2 are taken
                    // and any extra entries are dropped.
                    val jsonArray = JSONArray(output.signature!!)
                    val signatures = transactions.mapIndexed { index, _ -> jsonArray.opt(index).toString() }
                    callback.onSigned(signatures)
                }
            })
    }

    /**
     * Encodes the transaction and delegates to the String overload below, which holds the wallet
     * check and the service call.
     */
    override fun signAndSendTransaction(
        publicAddress: String,
        transaction: ITransactionData,
        callback: TransactionCallback
    ) {
        signAndSendTransaction(publicAddress, transaction.encode(), callback)
    }

    /**
     * Both chains are allowed here; the message is passed on as given, so any encoding must be
     * done by the caller, as login does.
     */
    override fun signMessage(publicAddress: String, message: String, callback: SignCallback) {

        if (!checkWallet(publicAddress, callback)) return
        ParticleNetwork.signMessage(
            message,
            object : WebServiceCallback<SignOutput> {
                override fun failure(errMsg: WebServiceError) {
                    callback.onError(ConnectError.Custom(errMsg.code, errMsg.message))
                }

                override fun success(output: SignOutput) {
                    callback.onSigned(output.signature!!)
                }
            })
    }

    override fun signTransaction(
        publicAddress: String,
        transaction: ITransactionData,
        callback: SignCallback
    ) {
        signTransaction(publicAddress, transaction.encode(), callback)
    }

    /**
     * Typed data is EVM only and is always signed as version V4; the wallet check still runs
     * first, so a bad address is reported before the chain is refused.
     */
    override fun signTypedData(publicAddress: String, data: String, callback: SignCallback) {
        if (!checkWallet(publicAddress, callback)) return
        if (ConnectManager.chainType == ChainType.Solana) {
            callback.onError(ConnectError.UnSupportMethod())
            return
        }

        ParticleNetwork.signTypedData(
            data,
            SignTypedDataVersion.V4,
            object : WebServiceCallback<SignOutput> {
                override fun failure(errMsg: WebServiceError) {
                    callback.onError(ConnectError.Custom(errMsg.code, errMsg.message))
                }

                override fun success(output: SignOutput) {
                    callback.onSigned(output.signature!!)
                }
            })
    }

    override fun switchEthereumChain(publicAddress: String, chainId: Long, callback: SwitchETHChainCallback) {
        callback.onError(ConnectError.UnSupportMethod())
    }

    /**
     * Picks the scheme from the address format alone, not from the current chain type. An EVM
     * address is checked with the Web3j verifier; anything else is taken as a Base58 ed25519
     * public key with a Base64 signature over the UTF-8 bytes of the original message.
     */
    override fun verify(publicAddress: String, signedMessage: String, originalMessage: String): Boolean {
        return if (AddressUtils.isEVMAddress(publicAddress)) {
            Web3jSignatureVerifier.verifySignature(publicAddress, signedMessage, originalMessage)
        } else {
            val signingKeyPair =
                TweetNaclFast.Signature(Base58Utils.decode(publicAddress), byteArrayOf())
            val signature = Base64Utils.decode(signedMessage)
            signingKeyPair.detached_verify(originalMessage.toByteArray(), signature)
        }
    }

    /**
     * No chain type is refused here, unlike signTransaction; the signature field of the output is
     * passed on as it is, without the non-null assertion used by the signing calls.
     */
    override fun signAndSendTransaction(
        publicAddress: String,
        transaction: String,
        callback: TransactionCallback
    ) {
        if (!checkWallet(publicAddress, callback)) return
        ParticleNetwork.signAndSendTransaction(
            transaction,
            object : WebServiceCallback<SignOutput> {
                override fun failure(errMsg: WebServiceError) {
                    callback.onError(ConnectError.Custom(errMsg.code, errMsg.message))
                }

                override fun success(output: SignOutput) {
                    callback.onTransaction(output.signature)
                }
            })
    }

    /**
     * Signing without sending is Solana only: EVM mode is refused with UnSupportMethod once the
     * wallet check has passed.
     */
    override fun signTransaction(
        publicAddress: String,
        transaction: String,
        callback: SignCallback
    ) {

        if (!checkWallet(publicAddress, callback)) return
        if (ConnectManager.chainType == ChainType.EVM) {
            callback.onError(ConnectError.UnSupportMethod())
            return
        }
        ParticleNetwork.signTransaction(transaction,
            object : WebServiceCallback<SignOutput> {
                override fun failure(errMsg: WebServiceError) {
                    callback.onError(ConnectError.Custom(errMsg.code, errMsg.message))
                }

                override fun success(output: SignOutput) {
                    callback.onSigned(output.signature!!)
                }
            })
    }

    /**
     * Same rules and check order as the ITransactionData overload; the already encoded strings are
     * sent as a list.
     */
    override fun signAllTransactions(
        publicAddress: String,
        transactions: Array<String>,
        callback: SignAllCallback
    ) {

        if (!checkWallet(publicAddress, callback)) return
        if (ConnectManager.chainType == ChainType.EVM) {
            callback.onError(ConnectError.UnSupportMethod())
            return
        }
        if (transactions.isEmpty()) {
            callback.onError(ConnectError.Params())
            return
        }
        ParticleNetwork.signAllTransactions(
            transactions.toList(),
            object : WebServiceCallback<SignOutput> {
                override fun failure(errMsg: WebServiceError) {
                    callback.onError(ConnectError.Custom(errMsg.code, errMsg.message))
                }

                // As above, the JSON array of signatures is read by position, one entry per input
                // transaction.
                override fun success(output: SignOutput) {
                    val jsonArray = JSONArray(output.signature!!)
                    val signatures = transactions.mapIndexed { index, _ -> jsonArray.opt(index).toString() }
                    callback.onSigned(signatures)
                }
            })
    }

}
