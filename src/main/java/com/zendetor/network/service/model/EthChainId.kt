/*
 * Web response that carries the chain id as a string.
 */
package com.zendetor.network.service.model

data class EthChainId (
    val chainId: String
): WebOutput() {
}
