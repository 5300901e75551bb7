/*
 * Keeps the chosen mall, its floor count, the signed-in user and cached mall and validator lists
 * in a Kotpref-backed preferences file, with object values stored as Gson JSON. loadUserInfo
 * copies the stored user into class-level fields on UserInfo. clearUserInfo resets those fields
 * and saves the user back with its credentials removed.
 */
package com.allator.repo

import android.content.Context
import com.chibatching.kotpref.KotprefModel
import com.chibatching.kotpref.gsonpref.gsonNullablePref
import com.chibatching.kotpref.gsonpref.gsonPref
import com.allator.data.beans.AvailableMall
import com.allator.data.beans.MapValidator
import com.allator.data.beans.UserInfo

class Preferences(context: Context) : KotprefModel(context) {

    /**
     * Builds the same file name that PreferenceManager's default shared preferences use, so both
     * read and write one file.
     */
    override val kotprefName: String = "${context.packageName}_preferences"

    var mallId by intPref(0, "mall_id")

    var floorCount by intPref(1, "floor_count")

    var userInfo: UserInfo? by gsonNullablePref(null, "user_info")

    var mallsList by gsonPref<List<AvailableMall>>(arrayListOf(), "malls_list")

    var mapValidators by gsonPref<MutableList<MapValidator>>(arrayListOf(), "map_validators")

    fun loadUserInfo(): UserInfo? {
        // Each read of a Gson delegate deserializes again, so let keeps one snapshot; a null user
        // sets the numbers to 0 and the strings to null.
        userInfo.let { user ->
            UserInfo.AUTH_KEY = user?.authKey
            UserInfo.GUEST_ID = user?.guestId ?: 0
            UserInfo.MSISDN = user?.msisdn ?: 0
            UserInfo.USER_ID = user?.userId ?: 0
            UserInfo.AVA = user?.avatar
            UserInfo.DEVICE_ID = user?.deviceId
            return user
        }
    }

    /**
     * GUEST_ID and DEVICE_ID are left as they are, so the guest identity outlives a logout.
     */
    fun clearUserInfo(userInfo: UserInfo? = null) {
        UserInfo.MSISDN = 0
        UserInfo.AUTH_KEY = null
        UserInfo.USER_ID = 0
        UserInfo.AVA = null
        // A passed user takes precedence over the stored one; with neither, only the class-level
        // fields are cleared.
        userInfo?.also { user ->
            user.authKey = null
            user.userId = 0
            user.avatar = null
            user.msisdn = 0
            // The edited object must be assigned back, because changing a deserialized copy is not
            // written to storage.
            this.userInfo = user
        } ?: this.userInfo?.also { user ->
            user.authKey = null
            user.userId = 0
            user.avatar = null
            user.msisdn = 0
            this.userInfo = user
        }
    }

}
