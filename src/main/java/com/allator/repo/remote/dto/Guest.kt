package com.allator.repo.remote.dto

/**
 * The guest account created for a device.
 */
class Guest {
    var guestId: Int = 0
}
