// Stand-in for the WalletConnect v1 client library (not served by a registry): only the members the project calls.
package org.walletconnect

/**
 * The block's value, or null when it throws.
 */
inline fun <T> nullOnThrow(func: () -> T): T? = try {
    func()
} catch (e: Exception) {
    null
}
