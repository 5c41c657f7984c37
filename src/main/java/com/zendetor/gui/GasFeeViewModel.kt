/*
 * Holds the chosen gas fee mode, starting at standard. Each selection clears feePending, updates
 * the bindable field and emits the mode through gasFeeLiveData.
 */
package com.zendetor.gui

import androidx.databinding.ObservableField
import com.zendetor.gui.ui.send.viewmodel.GasFeeMode

class GasFeeViewModel : BaseViewModel() {
    val gasFeeLiveData = LiveEvent<GasFeeMode>()
    var gasFeeMode = ObservableField(GasFeeMode.standard)
    var feePending = false

    fun selectGasFeeMode(feeMode: GasFeeMode) {
        feePending = false
        gasFeeMode.set(feeMode)
        gasFeeLiveData.setValue(feeMode)
    }
}
