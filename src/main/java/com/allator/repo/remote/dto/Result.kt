package com.allator.repo.remote.dto

/**
 * A plain answer: result 1 is success; error explains a failure.
 */
class Result {
    var result: Int = 0
    var error: String? = null
}
