/*
 * Gives a fragment its host activity's default ViewModel factory.
 */
package com.zendetor.gui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

object ViewModelFactoryUtils {

    /**
     * 获得Activity的ViewModelFactory对象
     */
    @JvmStatic
    fun getActivityViewModelFactory(fragment: Fragment, clzName: String): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
