/*
 * Holds shared keys, result codes and chain values read across the UI; each result-code constant
 * pairs with the string key just above it for passing results between screens.
 */
package com.zendetor.gui.utils

object Constants {
    const val SEARCH_ITEM_RESULT: String = "SEARCH_ITEM_RESULT"
    const val SEARCH_ITEM_RESULT_OK: Int = 200
    const val SEARCH_ITEM_SWAP_RESULT_OK: Int = 300

    // event search history item
    const val SEARCH_HISTORY_RESULT_DATA: String = "SEARCH_HISTORY_RESULT_DATA"
    /**
     * Has the same value as SEARCH_ITEM_RESULT_OK, so a receiver that handles both cannot tell
     * them apart by result code alone.
     */
    const val SEARCH_HISTORY_RESULT_OK: Int = 200

    // address book chain item
    const val ADDRESS_BOOK_ITEM_RESULT: String = "ADDRESS_BOOK_ITEM_RESULT"
    const val ADDRESS_BOOK_ITEM_RESULT_OK: Int = 201

    // chain change item
    const val CHAIN_CHANGE_CHAIN_NAME_RESULT: String = "CHAIN_CHANGE_CHAIN_NAME_RESULT"
    const val CHAIN_CHANGE_CHAIN_ID_RESULT: String = "CHAIN_CHANGE_CHAIN_ID_RESULT"
    const val CHAIN_CHANGE_RESULT_OK: Int = 400

    // private key login
    const val PRIVATE_KEY_LOGIN_CHAIN_WALLET: String = "PRIVATE_KEY_LOGIN_CHAIN_WALLET"
    const val PRIVATE_KEY_LOGIN_CHAIN_ISEVM: String = "PRIVATE_KEY_LOGIN_CHAIN_ISEVM"

    const val QR_SCAN_RESULT: String = "QR_SCAN_RESULT"

    val NATIVE = "native"
    val solAddress = "So11111111111111111111111111111111111111112"
    val evmAddress = "0xeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee"
    val solDecimals = 9
    val solFree = 0.000005
    /**
     * Holds the same fee in smallest units: 0.000005 × 10^solDecimals (10^9) = 5000.
     */
    val solFreeAmount = 5000
    val maxTime = 9000000000000


    val isFromBrowser = "isFromBrowser"

    val ethDecimals = 18
    val solGweiDecimals = 9

    val separateTitleAdded = 10
    val separateTitleNotAdded = 20

    val KEY_ENABLE_PAY: String = "KEY_ENABLE_PAY"
    val KEY_ENABLE_SWAP: String = "KEY_ENABLE_SWAP"
    val KEY_ENABLE_PARTICLE_CONNECT: String = "KEY_ENABLE_PARTICLE_CONNECT"
    /**
     * The key string drops the underscore that the constant name has, so match on this value, not
     * on the name.
     */
    val KEY_ENABLE_DEEP_BROWSER: String = "KEY_ENABLE_DEEPBROWSER"
    val KEY_WALLET_INFO: String = "KEY_WALLET_INFO"

    val PREF_HIDE_MANAGE_WALLET = "PREF_HIDE_MANAGE_WALLET"
    val PREF_HIDE_CHANGE_CHAIN = "PREF_HIDE_CHANGE_CHAIN"

}
