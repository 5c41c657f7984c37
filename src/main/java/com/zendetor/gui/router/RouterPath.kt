package com.zendetor.gui.router

/**
 * Constant names become bundle keys, so renaming one changes the key.
 */
enum class RouterPath {

    // main
    Wallet,

    // token
    TokenSend,
    TokenReceive,
    TokenTransactionRecords,

    // nft
    NftDetails,

    // address book
    AddressBook
}
