/*
 * Wraps the activity's ViewModel store in a function object, read on each call, for places that
 * expect a () -> ViewModelStore.
 */
package com.zendetor.gui.ui.swap

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the ViewModel store of [activity].
 */
class SwapViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
