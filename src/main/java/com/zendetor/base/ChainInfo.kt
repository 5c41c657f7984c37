/*
 * Contract each chain type implements so callers can treat chains uniformly.
 */
package com.zendetor.base

interface ChainInfo {
    val chain: String
    val chainId: IChainId
    val chainName: ChainName
    val isMainnet: Boolean
    val decimals: Int
    val isSupportSwap: Boolean
}
