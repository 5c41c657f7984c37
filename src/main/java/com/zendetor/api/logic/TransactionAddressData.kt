package com.zendetor.api.logic

import org.p2p.solanaj.core.PublicKey

/**
 * The token account a transfer goes to, and whether it is not (yet) a token account, so the
 * sender pays to create it.
 */
data class TransactionAddressData(val associatedAddress: PublicKey, val isUnsafeFeeAddress: Boolean)
