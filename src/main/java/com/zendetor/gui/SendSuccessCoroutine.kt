/*
 * Shows a success toast one second after an EVM send, then closes the hosting activity; run
 * suspends, so it must be called from a coroutine.
 */
package com.zendetor.gui

import android.widget.Toast
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.ui.send.fragment.WalletEvmSendFragment
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.delay

internal class SendSuccessCoroutine(private val fragment: WalletEvmSendFragment) {
    suspend fun run() {
        // The pause comes before the toast, so nothing is shown during the first second.
        delay(1000L)
        Toasty.custom(
            ParticleNetwork.getContext(), fragment.getString(R.string.pn_success),
            R.drawable.pn_ic_toast_success,
            R.color.toastSuccess,
            Toast.LENGTH_LONG,
            true,
            false
        ).show()
        fragment.requireActivity().finish()
    }
}
