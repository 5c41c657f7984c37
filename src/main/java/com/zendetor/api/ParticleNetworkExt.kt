package com.zendetor.api

import com.zendetor.api.service.EvmService
import com.zendetor.api.service.NetService
import com.zendetor.api.service.SolanaService
import com.zendetor.base.ParticleNetwork

/**
 * The chain-data services, reached from ParticleNetwork as `evm` / `solana` or `getEvm()` /
 * `getSolana()`.
 */
val ParticleNetwork.evm: EvmService
    @JvmName("evm") get() = NetService.evmService

val ParticleNetwork.solana: SolanaService
    @JvmName("solana") get() = NetService.solana

fun ParticleNetwork.getEvm(): EvmService = evm

fun ParticleNetwork.getSolana(): SolanaService = solana
