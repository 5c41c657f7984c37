package com.zendetor.api.infrastructure.db.dao

/**
 * The groups of key_value rows. The password flags share the group KVDao reads them from.
 */
enum class KVType(val value: String) {
    HasSetPaymentPassword("WalletType"),
    DeepBrowserApprovedAddress("DeepBrowserApprovedAddress"),
    SearchHistory("SearchHistory")
}
