/*
 * Click handler for the gas settings dialog that flips its expandable section between shown and
 * collapsed. It swaps the arrow at the end of the toggle text to match: down when collapsed, up
 * when expanded.
 */
package com.zendetor.gui

import android.view.View

class ExpandToggleListener(val bindingSheet: GasSettingDialog) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
        when (bindingSheet.binding.expandLayout.visibility) {
            View.VISIBLE -> {
                bindingSheet.binding.expandLayout.visibility = View.GONE
                bindingSheet.binding.expandToggleText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.pn_ic_arrow_down,
                    0
                );
            }

            // INVISIBLE is handled the same as GONE, so either hidden state expands the section.
            View.GONE,
            View.INVISIBLE -> {
                bindingSheet.binding.expandLayout.visibility = View.VISIBLE
                bindingSheet.binding.expandToggleText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.pn_ic_arrow_up,
                    0
                );
            }
        }
    }
}
