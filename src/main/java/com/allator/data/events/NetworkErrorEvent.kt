package com.allator.data.events

/**
 * A failed backend call: the HTTP code (0 for no answer, -1 for an error the server explained
 * or a failure before any answer) and the message to show.
 */
class NetworkErrorEvent(val httpCode: Int, val message: String?)
