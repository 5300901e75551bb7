package com.allator.data.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

/**
 * The app's user, a guest (authKey null) or signed in. Kept in the preferences and in the table
 * keyed by deviceId. The companion's fields hold the current session for quick access.
 */
@DatabaseTable(tableName = "user_info")
class UserInfo : Storable {
    @DatabaseField(id = true)
    var deviceId: String? = null

    @DatabaseField
    var authKey: String? = null

    @DatabaseField
    var guestId: Int = 0

    @DatabaseField
    var userId: Int = 0

    @DatabaseField
    var msisdn: Long = 0

    @DatabaseField
    var fullname: String? = null

    @DatabaseField
    var email: String? = null

    // The e-mail waiting for confirmation.
    @DatabaseField
    var emailNew: String? = null

    // 1 once the e-mail is confirmed.
    @DatabaseField
    var emailConfirm: Int = 0

    // 0 unknown, 1 male, 2 female
    @DatabaseField
    var gender: Int = 0

    @DatabaseField
    var birthday: Date? = null

    @DatabaseField
    var avatar: String? = null

    @DatabaseField
    var balance: Int = 0

    // New bonuses not yet seen.
    @DatabaseField
    var bonusNew: Int = 0

    var children: List<Child>? = null

    var manager: Manager? = null

    companion object {
        @JvmField
        var AUTH_KEY: String? = null

        @JvmField
        var APP_ID: String? = null

        @JvmField
        var GUEST_ID: Int = 0

        @JvmField
        var MSISDN: Long = 0

        @JvmField
        var USER_ID: Int = 0

        @JvmField
        var AVA: String? = null

        @JvmField
        var DEVICE_ID: String? = null
    }
}
