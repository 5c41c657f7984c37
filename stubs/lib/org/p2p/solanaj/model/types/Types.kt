// Stand-in for solanaj's RPC model types: the parts of the answers the code reads.
package org.p2p.solanaj.model.types

/**
 * getAccountInfo's result; data is [content, encoding].
 */
class AccountInfo(val value: Value?) {
    class Value(val data: List<String>?, val owner: String, val lamports: Long, val executable: Boolean)
}

/**
 * getTokenAccountsByOwner's result.
 */
class TokenAccounts(val value: List<Account>) {
    class Account(val pubkey: String, val account: Map<String, Any?>)
}

class RpcRequest(val method: String, val params: List<Any>) {
    val jsonrpc = "2.0"
    val id = java.util.UUID.randomUUID().toString()
}

class RpcResponse<T>(val result: T?, val error: Error?) {
    class Error(val code: Number, val message: String)
}
