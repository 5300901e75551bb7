package com.allator.repo.remote.dto

/**
 * The answer to a sign-in with phone and code.
 */
class LoginRes {
    var result: Int = 0
    var authKey: String? = null
    var userId: Int = 0
    var error: String? = null
}
