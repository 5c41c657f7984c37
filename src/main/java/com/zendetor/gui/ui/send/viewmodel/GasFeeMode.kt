package com.zendetor.gui.ui.send.viewmodel

/**
 * The network fee picked in the gas settings; none until the user picks one.
 */
enum class GasFeeMode {
    none, slow, standard, fastest, customize
}
