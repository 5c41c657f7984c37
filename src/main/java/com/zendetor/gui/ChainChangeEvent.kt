/*
 * Wraps one ChainInfo in a data class with a single read-only property.
 */
package com.zendetor.gui

import com.zendetor.base.ChainInfo

data class ChainChangeEvent(
    val chainInfo: ChainInfo,
)
