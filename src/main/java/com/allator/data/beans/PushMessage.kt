package com.allator.data.beans

import android.os.Bundle

/**
 * A push message's data as MyFirebaseMessagingService bundles it: "a" is the kind, "o" its
 * value, "b" the user id, "c" the title. Kind "offer" or "bonus" carries that id in "o", kind
 * "compliment" opens the user's bonuses, kind "action" names a PushActionsEnum in "o"; a kind
 * that is itself a PushActionsEnum name is that action.
 */
class PushMessage(bundle: Bundle?) {
    var action: String? = null
    var offer: String? = null
    var bonus: String? = null
    var myCompliment: String? = null
    var userId: String? = null
    var title: String? = null

    init {
        val kind = bundle?.getString("a")
        val value = bundle?.getString("o")
        userId = bundle?.getString("b")
        title = bundle?.getString("c")
        when (kind) {
            "offer" -> offer = value
            "bonus" -> bonus = value
            "compliment" -> myCompliment = value ?: ""
            "action" -> action = value
            else -> if (PushActionsEnum.findByName(kind) != null) action = kind
        }
    }

    /** True when the message names something to open; offer and bonus ids must be numbers. */
    fun validate(): Boolean = when {
        action != null -> true
        offer != null -> offer!!.toIntOrNull() != null
        bonus != null -> bonus!!.toIntOrNull() != null
        else -> myCompliment != null
    }
}
