/*
 * Describes a chain's native currency by name, symbol and decimal count.
 */
package com.alvalix.common

data class NativeCurrency(val name: String,

                          val symbol: String,

                          val decimals: Int) {

}
