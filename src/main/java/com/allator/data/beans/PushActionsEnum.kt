package com.allator.data.beans

/**
 * Screens a push message can open by name.
 */
enum class PushActionsEnum {
    ShowProfile,
    ShowMyBonus,
    OfferList,
    ShowBonus;

    companion object {
        /** The constant with exactly this name, or null. */
        @JvmStatic
        fun findByName(name: String?): PushActionsEnum? = entries.firstOrNull { it.name == name }
    }
}
