/*
 * Constants only; each poster decides which bundle keys go with its kind.
 */
package com.allator.data.events

/**
 * Kinds of BaseEvent posted on the EventBus.
 */
enum class EventEnum {
    PUSH,
    EXIT,
    SEND_TOKEN,
    SHOW_NAVBAR,
    HIDE_NAVBAR,
    MESSAGE,
    RESPONSE_ERROR,
    SEND_CODE,
    LOAD_ACCOUNT,
    UPDATE_ACCOUNT,
    FEED_SEND,
    ADD_FAV,
    REM_FAV,
    LOAD_ACCEPTED,
    BONUS_LIST,
    /**
     * Carries a BonusResult under bonusResult, like BONUS_ACTIVATE.
     */
    BONUS_REQUEST,
    BONUS_ACTIVATE,
    LOAD_BONUS,
    LOAD_BONUS_TRANSACTION,
    LOAD_MY_BONUSES,
    LOAD_FORTUNE,
}
