package com.alvalix.common.model

/**
 * An adapter failure as callbacks receive it; codes follow EIP-1193 and JSON-RPC where one fits.
 * It is also thrown where a suspend call (ILocalAdapter) has no callback.
 */
sealed class ConnectError(val code: Int, override val message: String) : Exception(message) {
    class Rejected : ConnectError(4001, "The user rejected the request.")
    class Unauthorized : ConnectError(4100, "The requested account has not been authorized by the user.")
    class UnSupportMethod : ConnectError(4200, "The Provider does not support the requested method.")
    class Disconnected : ConnectError(4900, "The Provider is disconnected.")
    class UnSupportChain : ConnectError(4901, "The Provider does not support the chain.")
    class NotDetected : ConnectError(4902, "The wallet is not installed.")
    class UnSupportWallet : ConnectError(4903, "The wallet does not support this address.")
    class Params(message: String = "Invalid params.") : ConnectError(-32602, message)
    class System(val throwable: Throwable) : ConnectError(-32603, throwable.message ?: throwable.toString())
    class Custom(code: Int, message: String?) : ConnectError(code, message ?: "")
}

/**
 * Thrown by ILocalAdapter imports when the adapter already holds the wallet.
 */
class WalletImportedException(message: String = "The wallet has already been imported.") : Exception(message)
