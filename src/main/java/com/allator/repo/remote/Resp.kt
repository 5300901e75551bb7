package com.allator.repo.remote

/**
 * The outcome of a backend call: its data, or an error code with a message.
 */
sealed class Resp<out T> {
    data class Success<out T>(val data: T) : Resp<T>()
    data class Error(val code: Int, val message: String?) : Resp<Nothing>()
}
