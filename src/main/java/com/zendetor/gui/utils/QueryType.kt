/*
 * Two query kinds, account and tx, each with a lowercase string value.
 */
package com.zendetor.gui.utils

enum class QueryType(val value: String) {
    Account("account"),
    Tx("tx"),
}
