package com.zendetor.gui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

object ViewModelStoreHelper {

    // Returns the activity's view model store; key names the expression in the null-check message
    @JvmStatic
    fun getActivityViewModelStore(fragment: Fragment, key: String): ViewModelStore {
        // requireActivity throws when the fragment is detached, before the null check runs.
        val store: ViewModelStore? = fragment.requireActivity().viewModelStore
        if (store == null) {
            throw NullPointerException("$key must not be null")
        }
        return store
    }
}
