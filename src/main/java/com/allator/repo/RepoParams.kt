package com.allator.repo

import com.allator.data.beans.UserInfo
import com.allator.repo.remote.ParamsBuilder

/**
 * Adds who is asking, as RepoBonus does: a guest (no authKey) is sent as guest_id, a signed-in
 * user as auth_key and user_id. A missing user adds nothing.
 */
internal fun ParamsBuilder.withUser(user: UserInfo?): ParamsBuilder = also {
    if (user != null) {
        if (user.authKey == null) {
            it.names("guest_id").vals(user.guestId)
        } else {
            it.names("auth_key", "user_id").vals(user.authKey, user.userId)
        }
    }
}
