package com.zendetor.api.infrastructure.db.table

/**
 * Which chains a wallet type can sign for.
 */
enum class WalletTypeChain {
    ETHSOL,
    ETH,
    SOL,
    NONE
}
