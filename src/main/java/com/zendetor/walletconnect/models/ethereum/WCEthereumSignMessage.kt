package com.zendetor.walletconnect.models.ethereum

/**
 * A sign request from the DApp: raw holds its params as text, type its method (personal_sign, eth_sign, eth_signTypedData…).
 */
data class WCEthereumSignMessage(
    val raw: List<String>,
    val type: String
)
