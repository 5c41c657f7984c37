package com.zendetor.gui

import com.zendetor.base.ChainInfo

/**
 * A chain row picked in the chain list.
 */
interface ChainItemClickListener {
    fun onItemClick(chainInfo: ChainInfo, position: Int)
}
