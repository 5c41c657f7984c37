package com.zendetor.base.model

/**
 * What a transaction is for, sent along with it.
 */
enum class TxAction {
    normal
}
