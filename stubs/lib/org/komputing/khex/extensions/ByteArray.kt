// Stand-in for the khex library (not served by a registry): only the member the project calls.
package org.komputing.khex.extensions

/**
 * Lowercase hex of the bytes, two digits each, no 0x.
 */
fun ByteArray.toNoPrefixHexString(): String = joinToString("") { "%02x".format(it) }
