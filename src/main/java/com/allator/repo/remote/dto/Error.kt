package com.allator.repo.remote.dto

/**
 * The body of a 4xx answer: {"error":"text"}.
 */
class Error {
    var error: String? = null
}
