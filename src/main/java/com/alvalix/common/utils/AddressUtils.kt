package com.alvalix.common.utils

object AddressUtils {
    private val evmAddress = Regex("^0x[0-9a-fA-F]{40}$")

    fun isEVMAddress(address: String): Boolean = evmAddress.matches(address)

    /** A Solana address is the Base58 form of a 32-byte public key. */
    fun isSolanaAddress(address: String): Boolean =
        runCatching { Base58Utils.decode(address).size == 32 }.getOrDefault(false)
}
