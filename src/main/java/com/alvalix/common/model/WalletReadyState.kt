/*
 * How available a wallet adapter is; local-key adapters report Loadable.
 */
package com.alvalix.common.model

enum class WalletReadyState {
    Installed,
    NotDetected,
    Loadable,
    Unsupported,
}
