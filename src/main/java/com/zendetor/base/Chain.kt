/*
 * True when ParticleNetwork.chainInfo, not the receiver, is an EvmChain other than TronChain.
 */
package com.zendetor.base

fun ChainInfo.isSupportWalletConnect(): Boolean {
    return ParticleNetwork.chainInfo is EvmChain && ParticleNetwork.chainInfo !is TronChain
}
