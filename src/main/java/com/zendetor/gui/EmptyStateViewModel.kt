package com.zendetor.gui

import androidx.databinding.ObservableField

/**
 * Holds one flag a screen sets and clears; starts unset.
 */
class EmptyStateViewModel : BaseViewModel() {
    val isEmpty = ObservableField(false)
}
