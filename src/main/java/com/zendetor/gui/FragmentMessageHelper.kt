/*
 * Looks up the string resource errorId through the send fragment and shows it as a long error
 * message through the given toaster.
 */
package com.zendetor.gui

import com.zendetor.gui.ui.send.fragment.WalletEvmSendFragment

object FragmentMessageHelper {
    @JvmStatic
    fun showFragmentString(fragment: WalletEvmSendFragment, errorId: Int, value: String, toaster: Toaster) {
        val errorMsg = fragment.getString(errorId)
        toaster.showLongError(errorMsg)
    }
}
