package com.allator.logic

import android.os.Bundle
import com.allator.data.selectedMall
import com.allator.data.beans.UserInfo
import com.allator.data.events.BaseEvent
import com.allator.data.events.EventEnum
import com.allator.repo.LocalRepo
import com.allator.repo.RepoUser
import com.allator.repo.remote.dto.Result
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Copies the user into the UserInfo statics, as Preferences.loadUserInfo does for a stored user.
 */
internal fun applySession(user: UserInfo) {
    UserInfo.AUTH_KEY = user.authKey
    UserInfo.GUEST_ID = user.guestId
    UserInfo.MSISDN = user.msisdn
    UserInfo.USER_ID = user.userId
    UserInfo.AVA = user.avatar
    UserInfo.DEVICE_ID = user.deviceId
}

/**
 * Keeps the user in the preferences (storeUserInfo) and in its table keyed by deviceId, which
 * loadUserInfo reads when the preferences hold nothing, then makes it the session's user.
 */
internal suspend fun storeUser(repoLocal: LocalRepo, user: UserInfo) {
    repoLocal.storeUserInfo(user)
    repoLocal.writeData(user, UserInfo::class.java)
    applySession(user)
}

class VmUser : VmBase() {
    val registerLife = SingleLiveEvent<Result>()
    val subscriptionsLife = SingleLiveEvent<Map<String, Map<String, Int>>>()
    val subscriptionResLife = SingleLiveEvent<Result>()
    val inviteLife = SingleLiveEvent<Result>()

    /**
     * Asks the backend to send an SMS code to the phone; result 1 means it went out.
     */
    fun register(name: String, msisdn: String) {
        val repo = RepoUser(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId)
            val result = handle(repo.register(name, msisdn, info))
            result?.let { registerLife.postValue(it) }
        }
    }

    /**
     * Signs in with the phone and SMS code. On success the user gets its auth key and id, is
     * stored with its account and becomes the session's user, then SEND_CODE is posted without a
     * bundle. A refusal posts SEND_CODE with the backend's "error" in its bundle.
     */
    fun login(msisdn: Long, code: String, password: String?) {
        val repo = RepoUser(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId)
            val result = handle(repo.login(msisdn, code, password, info)) ?: return@launch
            if (result.result == 1 && result.authKey != null) {
                val user = info ?: UserInfo().apply { deviceId = devId }
                user.authKey = result.authKey
                user.userId = result.userId
                user.msisdn = msisdn
                storeUser(repoLocal, user)
                // The account (balance, name, avatar) is stored too, so the next screens see it.
                storeAccount(repo, user)
                EventBus.getDefault().post(BaseEvent(EventEnum.SEND_CODE))
            } else {
                val bundle = Bundle()
                bundle.putString("error", result.error)
                EventBus.getDefault().post(BaseEvent(EventEnum.SEND_CODE, bundle))
            }
        }
    }

    /**
     * Reloads the signed-in user's account and stores it, keeping the local keys (device, guest,
     * auth key). LOAD_ACCOUNT is posted in every case; isSuccess tells whether it was reloaded.
     */
    fun loadAccount() {
        val repo = RepoUser(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId)
            if (info?.authKey == null) {
                EventBus.getDefault().post(BaseEvent(EventEnum.LOAD_ACCOUNT, false))
                return@launch
            }
            val account = storeAccount(repo, info)
            EventBus.getDefault().post(BaseEvent(EventEnum.LOAD_ACCOUNT, account != null))
        }
    }

    /**
     * Loads the user's account and stores it with the local keys (device, guest, auth key) kept;
     * null when it could not be had.
     */
    private suspend fun storeAccount(repo: RepoUser, info: UserInfo): UserInfo? {
        val account = handle(repo.loadAccount(info))
        account?.let {
            it.deviceId = info.deviceId ?: devId
            it.guestId = info.guestId
            if (it.authKey == null) it.authKey = info.authKey
            if (it.userId == 0) it.userId = info.userId
            if (it.msisdn == 0L) it.msisdn = info.msisdn
            storeUser(repoLocal, it)
        }
        return account
    }

    /**
     * Saves the edited account with the new avatar, if any (JPEG bytes). On success the edits are
     * stored locally too. UPDATE_ACCOUNT's isSuccess tells the outcome.
     */
    fun updateUserInfo(user: UserInfo, image: InputStream?) {
        val repo = RepoUser(selectedMall)
        scope.launch(Dispatchers.IO) {
            val result = handle(repo.updateAccount(user, image))
            val success = result?.result == 1
            if (success) {
                storeUser(repoLocal, user)
            }
            EventBus.getDefault().post(BaseEvent(EventEnum.UPDATE_ACCOUNT, success))
        }
    }

    /**
     * Signs out: the session statics are reset at once, the stored user keeps only its device and
     * guest ids.
     */
    fun clearUserInfo(user: UserInfo?) {
        UserInfo.MSISDN = 0
        UserInfo.AUTH_KEY = null
        UserInfo.USER_ID = 0
        UserInfo.AVA = null
        scope.launch(Dispatchers.IO) {
            val info = user ?: repoLocal.loadUserInfo(devId)
            repoLocal.clearUserInfo(info)
            info?.let {
                it.authKey = null
                it.userId = 0
                it.avatar = null
                it.msisdn = 0
                if (it.deviceId == null) it.deviceId = devId
                repoLocal.writeData(it, UserInfo::class.java)
            }
        }
    }

    fun loadUserSubscriptions() {
        val repo = RepoUser(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId) ?: return@launch
            val result = handle(repo.loadSubscriptions(info), true)
            result?.let { subscriptionsLife.postValue(it) }
        }
    }

    fun updateUserSubscription(group: String, key: String, value: Int) {
        val repo = RepoUser(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId) ?: return@launch
            val result = handle(repo.updateSubscription(info, group, key, value))
            // A call that failed posts a failed result too, so the screen reloads the switches.
            subscriptionResLife.postValue(result ?: Result())
        }
    }

    fun sendInvite(msisdn: String) {
        val repo = RepoUser(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId) ?: return@launch
            val result = handle(repo.sendInvite(info, msisdn))
            result?.let { inviteLife.postValue(it) }
        }
    }

    /**
     * Sends a message of the given type with optional photos; placeId 0 means no place. A guest
     * (user null) is sent as the stored guest. FEED_SEND carries the request's number as "code".
     */
    fun sendFeedBack(user: UserInfo?, placeId: Int, typeId: Int, message: String, email: String,
                     images: List<InputStream>?) {
        val repo = RepoUser(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = user ?: repoLocal.loadUserInfo(devId)
            val result = handle(repo.sendFeedback(info, placeId, typeId, message, email, images))
            result?.let {
                val bundle = Bundle()
                bundle.putString("code", it.result.toString())
                EventBus.getDefault().post(BaseEvent(EventEnum.FEED_SEND, bundle))
            }
        }
    }
}
