package com.allator.logic

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * A MutableLiveData that delivers each value once: an observer gets only the values set after it
 * started observing, each one a single time, and a new observer is never handed an old value.
 * Every observer registered before a value is set gets that value.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val version = AtomicInteger(0)
    private val wrappers = ConcurrentHashMap<Observer<in T>, Observer<T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = Once(observer, version.get())
        wrappers[observer] = wrapper
        super.observe(owner, wrapper)
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        val wrapper = Once(observer, version.get())
        wrappers[observer] = wrapper
        super.observeForever(wrapper)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        // LiveData itself removes the wrapper when its owner is destroyed.
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) {
            super.removeObserver(wrapper)
        } else {
            wrappers.entries.removeAll { it.value === observer }
            super.removeObserver(observer)
        }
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
