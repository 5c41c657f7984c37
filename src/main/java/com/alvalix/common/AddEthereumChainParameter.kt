/*
 * Carries the chain details for an adapter's addEthereumChain call; the explorer URL list may be
 * null.
 */
package com.alvalix.common

data class AddEthereumChainParameter(
    val chainId: String,

    val chainName: String,

    val nativeCurrency: NativeCurrency,

    val rpcUrls: List<String>,

    val blockExplorerUrls: List<String>?,
) {

}
