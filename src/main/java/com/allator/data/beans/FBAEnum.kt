package com.allator.data.beans

/**
 * Analytics events; Utils.sendFAMessage logs each under its lower-case name.
 */
enum class FBAEnum {
    CLICK_BONUS,
    CLICK_OFFER,
    CLICK_CINEMA,
    CHANGE_BALL,
    ACTIVATE,
    TICKET,
    REG,
    PROMO,
    PROFILE,
}
