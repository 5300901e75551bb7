package com.allator.data.beans

import android.os.Bundle

/**
 * A push message's data as MyFirebaseMessagingService bundles it: "a" names a PushActionsEnum
 * action, "o" an offer id, "b" a bonus id, and "c" (any value) opens the user's bonuses.
 */
class PushMessage(bundle: Bundle?) {
    val action: String? = bundle?.getString("a")
    val offer: String? = bundle?.getString("o")
    val bonus: String? = bundle?.getString("b")
    val myCompliment: String? = bundle?.getString("c")

    /** True when the message names something to open; offer and bonus ids must be numbers. */
    fun validate(): Boolean = when {
        action != null -> true
        offer != null -> offer.toIntOrNull() != null
        bonus != null -> bonus.toIntOrNull() != null
        else -> myCompliment != null
    }
}
