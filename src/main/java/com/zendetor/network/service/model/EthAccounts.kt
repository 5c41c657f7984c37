/*
 * Web response that carries a list of account address strings.
 */
package com.zendetor.network.service.model

data class EthAccounts(
    val accounts: List<String>
): WebOutput() {
}
