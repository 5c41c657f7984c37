/*
 * Lists each wallet kind with num, which Wallet's factories copy into sortKey, and the chain
 * family it serves. PN_WALLET alone is ETHSOL, while TITLE, NONE and PN_LOGIN have no chain.
 */
package com.zendetor.api.infrastructure.db.table

enum class WalletType(val num: Int, val chainType: WalletTypeChain) {
    PN_WALLET(0, WalletTypeChain.ETHSOL),
    ETH_IMPORT(1, WalletTypeChain.ETH),
    SOL_IMPORT(2, WalletTypeChain.SOL),
    CONNET_METAMASK(3 , WalletTypeChain.ETH),
    CONNET_RAINBOW(4, WalletTypeChain.ETH),
    CONNET_TRUST(5, WalletTypeChain.ETH),
    CONNET_IMTOKEN(6, WalletTypeChain.ETH),
    CONNET_BITKEEP(7, WalletTypeChain.ETH),
    CONNET_COINBASE(8, WalletTypeChain.ETH),
    CONNET_WALLET(9, WalletTypeChain.ETH),
    CONNET_PHANTOM(10, WalletTypeChain.SOL),
    TITLE(11, WalletTypeChain.NONE),
    NONE(12, WalletTypeChain.NONE),
    PN_LOGIN(13, WalletTypeChain.NONE),

    /**
     * The num values skip 14 to 19, 23 and 28, so num is not the ordinal: Zerion has ordinal 14
     * but num 20.
     */
    Zerion(20, WalletTypeChain.ETH),
    Bitpie(21, WalletTypeChain.ETH),
    MathWallet(22, WalletTypeChain.ETH),
    Coin98(24, WalletTypeChain.ETH),
    TokenPocket(25, WalletTypeChain.ETH),
    ZenGo(26, WalletTypeChain.ETH),
    Omni(27, WalletTypeChain.ETH),
    Alpha(29, WalletTypeChain.ETH)
}
