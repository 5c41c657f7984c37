package com.zendetor.gui

import com.zendetor.base.ParticleNetwork
import com.zendetor.base.TronChain
import com.zendetor.gui.utils.WalletUtils
import com.zendetor.network.ParticleNetworkAuth.getAddress
import com.zendetor.network.utils.toTronBase58

/**
 * Uses the auth login address when isParticleWallet is set; otherwise the connected wallet, which
 * must then be non-null or !! throws.
 */
val ParticleNetwork.walletAddress
    get() = if (ParticleWallet.isParticleWallet) {
        ParticleNetwork.getAddress()
    } else {
        ParticleWallet.wallet!!.address
    }

/**
 * On Tron chains the same address is shown in base58.
 */
val ParticleNetwork.displayAddress
    get() = walletAddress.let {
        if (chainInfo is TronChain) it.toTronBase58() else it
    }

fun ParticleNetwork.isWalletLogin() = WalletUtils.isWalletLogin()
