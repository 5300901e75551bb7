package com.allator.data.events

import android.os.Bundle

/**
 * An EventBus message: its kind, an optional bundle of values and whether the action it reports
 * succeeded (true unless said otherwise).
 */
class BaseEvent @JvmOverloads constructor(
    val type: EventEnum,
    val bundle: Bundle? = null,
    val isSuccess: Boolean = true,
) {
    constructor(type: EventEnum, success: Boolean) : this(type, null, success)
}
