/*
 * Supplies a shared no-argument function that does nothing when called.
 */
package com.zendetor.gui.ui.setting.manage_wallet

internal object NoOpUnitAction : () -> Unit {
    override fun invoke() {}
}
