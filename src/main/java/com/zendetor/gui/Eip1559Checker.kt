package com.zendetor.gui

import com.zendetor.base.ParticleNetwork

/**
 * Whether the current chain takes EIP-1559 (type 0x2) transactions with the two fee caps.
 */
object Eip1559Checker {
    fun isSupported(network: ParticleNetwork) = network.chainInfo.chainName.evm1559support
    fun isEnabled(network: ParticleNetwork) = isSupported(network)
    fun isEip1559Supported(network: ParticleNetwork) = isSupported(network)
}

typealias Eip1559Utils = Eip1559Checker

fun isEip1559Enabled(network: ParticleNetwork) = Eip1559Checker.isSupported(network)
