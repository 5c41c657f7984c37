package com.wallet.connect.adapter.model

object Constants {
    /** Requests the wallet app must show to its user, so the adapter brings the app forward for them. */
    val signerMethods = listOf(
        "eth_sendTransaction",
        "eth_signTransaction",
        "eth_sign",
        "personal_sign",
        "eth_signTypedData",
        "eth_signTypedData_v3",
        "eth_signTypedData_v4",
        "wallet_switchEthereumChain",
        "wallet_addEthereumChain",
    )
}
