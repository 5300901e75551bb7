package com.allator.logic

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicInteger

/**
 * A MutableLiveData that delivers each value once: an observer gets only the values set after it
 * started observing, each one a single time, and a new observer is never handed an old value.
 * Every observer registered before a value is set gets that value.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val version = AtomicInteger(0)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // LiveData itself removes the wrapper when its owner is destroyed.
        super.observe(owner, Once(observer, version.get()))
    }

    @MainThread
    override fun setValue(value: T?) {
        version.incrementAndGet()
        super.setValue(value)
    }

    private inner class Once(val observer: Observer<in T>, var seen: Int) : Observer<T> {
        override fun onChanged(value: T) {
            val current = version.get()
            if (current > seen) {
                seen = current
                observer.onChanged(value)
            }
        }
    }
}
