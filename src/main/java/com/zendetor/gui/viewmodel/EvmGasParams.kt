package com.zendetor.gui.viewmodel

import com.zendetor.api.infrastructure.net.data.resp.EvmGasInfo
import com.zendetor.api.infrastructure.net.data.resp.EvmGasResult
import com.zendetor.gui.ui.send.viewmodel.GasFeeMode

/**
 * What the gas settings dialog edits: the suggested fees, gas limit, native rate, the picked mode,
 * the custom fee (customize) and the screen's edit mode.
 */
data class EvmGasParams(
    val gasResult: EvmGasResult,
    val gasLimit: Int,
    val rate: Double,
    val mode: GasFeeMode,
    val evmGasInfo: EvmGasInfo?,
    val editMode: Int
)
