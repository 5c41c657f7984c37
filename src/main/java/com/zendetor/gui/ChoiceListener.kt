package com.zendetor.gui

/**
 * An option picked in a choice dialog (the swap slippage).
 */
interface ChoiceListener {
    fun onChoiceSelected(choice: String)

    // the name the dialog calls it by
    fun onChoice(choice: String) = onChoiceSelected(choice)
}
