/*
 * Names Ethereum JSON-RPC methods, each holding its exact method string in value.
 */
package com.zendetor.network.service.model

import com.google.gson.annotations.SerializedName

enum class WCMethod(val value: String) {
    ETH_PERSONAL_SIGN("personal_sign"),
    ETH_SIGN_TYPE_DATA("eth_signTypedData"),
    ETH_SIGN_TYPE_DATA_V1("eth_signTypedData_v1"),
    ETH_SIGN_TYPE_DATA_V3("eth_signTypedData_v3"),
    ETH_SIGN_TYPE_DATA_V4("eth_signTypedData_v4"),
    ETH_SEND_TRANSACTION("eth_sendTransaction"),
    ETH_CHAINID("eth_chainId"),

    @SerializedName("eth_accounts")
    ETH_ACCOUNTS("eth_accounts"),

    @SerializedName("eth_requestAccounts")
    ETH_REQUESTACCOUNTS("eth_requestAccounts");
}
