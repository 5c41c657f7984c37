/*
 * Two query kinds, each mapped to a lowercase string in value.
 */
package com.zendetor.gui.utils

enum class QueryEvmType(val value: String) {
    Address("address"),
    Tx("tx"),
};
