package com.allator.data.beans

import java.io.Serializable

/**
 * One film session. dateTime is "yyyy-MM-dd HH:mm:ss"; millis is filled from it on screen.
 * saleAllowed > 0 lets the session be bought.
 */
class CinemaScheduleItem : Serializable {
    var id: Int = 0
    var dateTime: String? = null
    var millis: Long = 0
    var format: String? = null
    var price: Int = 0
    var saleAllowed: Int = 0
}
