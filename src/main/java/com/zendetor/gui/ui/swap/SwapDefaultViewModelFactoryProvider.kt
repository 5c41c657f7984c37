/*
 * Wraps the activity's default ViewModel factory in a function object. This lets it be passed
 * wherever a () -> ViewModelProvider.Factory is expected, and it reads the factory on each call.
 */
package com.zendetor.gui.ui.swap

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the default ViewModel factory of [activity].
 */
class SwapDefaultViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
