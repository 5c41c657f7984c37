package com.zendetor.gui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * LiveData for one-shot events: each value set is delivered to an observer once, so a new
 * observer (after a rotation or a return to the screen) does not get the last event again, unless
 * no observer has had it yet (an event set just before its screen observes, as the gas dialog does).
 */
class LiveEvent<T> : MutableLiveData<T>() {
    private var version = 0
    private var delivered = true

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        var seen = if (delivered) version else version - 1
        super.observe(owner) {
            if (seen < version) {
                seen = version
                delivered = true
                observer.onChanged(it)
            }
        }
    }

    override fun setValue(value: T?) {
        version++
        delivered = false
        super.setValue(value)
    }
}
