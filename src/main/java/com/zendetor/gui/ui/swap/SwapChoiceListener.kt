/*
 * Writes each selected choice into the swap screen's choiceText view through the activity binding.
 */
package com.zendetor.gui.ui.swap

import com.zendetor.gui.ChoiceListener

class SwapChoiceListener(private val activity: SwapActivity) : ChoiceListener {
    override fun onChoiceSelected(choice: String) {
        activity.binding.choiceText.text = choice
    }
}
