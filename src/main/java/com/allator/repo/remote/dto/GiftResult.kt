package com.allator.repo.remote.dto

import com.allator.data.beans.Gift

/**
 * The lucky wheel's answer: the gift (id 0 when nothing was won), or an error.
 */
class GiftResult {
    var result: Int = 0
    var gift: Gift? = null
    var error: String? = null
}
