package com.zendetor.api.infrastructure.net.data

/**
 * Asks the server to build an unsigned SOL transfer; lamports is the amount in lamports.
 */
data class SerializeSOLTransReq(val sender: String, val receiver: String, val lamports: Long) {
    val type: String get() = "transfer-sol"
}

/**
 * Asks the server to build an unsigned SPL token transfer of amount (in the token's smallest unit).
 */
data class SerializeTokenTransReq(val sender: String, val receiver: String, val mint: String, val amount: Long) {
    val type: String get() = "transfer-token"
}

/**
 * Paging options for transaction records: at most limit rows, older than the before signature.
 */
data class TransOptBody(val limit: Int, val before: String? = null)
