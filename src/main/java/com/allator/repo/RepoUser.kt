package com.allator.repo

import com.allator.Constants
import com.allator.data.Mall
import com.allator.data.beans.UserInfo
import com.allator.repo.remote.Api
import com.allator.repo.remote.ParamsBuilder
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.MultipartBody

class RepoUser(mall: Mall) : RemoteRepo(mall) {

    /**
     * A new guest account for this device.
     */
    suspend fun createGuest(devId: String) = performCall(Api[mall]
            .createGuest(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id", "device_id", "os")
                            .vals(mall.mallId, devId, "android")
                            .get()))

    /**
     * Asks for an SMS code for this phone; the guest it came from is sent along.
     */
    suspend fun register(name: String, msisdn: String, user: UserInfo?) = performCall(Api[mall]
            .register(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id", "fullname", "msisdn", "device_id", "guest_id")
                            .vals(mall.mallId, name, msisdn, user?.deviceId, user?.guestId)
                            .get()))

    /**
     * Signs in with the phone and the SMS code. A password is sent only when given.
     */
    suspend fun login(msisdn: Long, code: String, password: String?, user: UserInfo?) = performCall(Api[mall]
            .login(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id", "msisdn", "code", "password", "device_id", "guest_id")
                            .vals(mall.mallId, msisdn, code, password, user?.deviceId, user?.guestId)
                            .get()))

    suspend fun loadAccount(user: UserInfo) = performCall(Api[mall]
            .loadAccount(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id", "auth_key", "user_id")
                            .vals(mall.mallId, user.authKey, user.userId)
                            .get()))

    /**
     * Sends the editable fields as text parts and the avatar as the "image" part (JPEG). Without a
     * new avatar the "image" part is an empty text part. Empty fields are left out.
     */
    suspend fun updateAccount(user: UserInfo, image: InputStream?) = performCall(Api[mall]
            .updateAccount(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id", "auth_key", "user_id", "fullname", "email", "gender", "birthday")
                            .vals(mall.mallId, user.authKey, user.userId,
                                    user.fullname?.takeIf { it.isNotEmpty() },
                                    user.email?.takeIf { it.isNotEmpty() },
                                    user.gender,
                                    user.birthday?.let { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(it) })
                            .get(),
                    if (image != null)
                        MultipartBody.Part.createFormData("image", "avatar.jpg", create(Constants.IMAGE, image))
                    else
                        MultipartBody.Part.createFormData("image", "")))

    suspend fun loadSubscriptions(user: UserInfo) = performCall(Api[mall]
            .loadUserSubscriptions(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id", "auth_key", "user_id")
                            .vals(mall.mallId, user.authKey, user.userId)
                            .get()))

    /**
     * The group is sent as "type", the switch as "name" and its state (1 or 0) as "value".
     */
    suspend fun updateSubscription(user: UserInfo, type: String, name: String, value: Int) = performCall(Api[mall]
            .updateUserSubscription(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id", "auth_key", "user_id", "type", "name", "value")
                            .vals(mall.mallId, user.authKey, user.userId, type, name, value)
                            .get()))

    suspend fun sendInvite(user: UserInfo, msisdn: String) = performCall(Api[mall]
            .sendInvite(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id", "auth_key", "user_id", "msisdn")
                            .vals(mall.mallId, user.authKey, user.userId, msisdn)
                            .get()))

    /**
     * Text parts plus one "images" part (JPEG) per stream. place_id goes only when above 0, and a
     * guest or missing user is sent as guest_id or not at all.
     */
    suspend fun sendFeedback(user: UserInfo?, placeId: Int, typeId: Int, message: String, email: String,
                             images: List<InputStream>?) = performCall(Api[mall]
            .sendFeedback(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id", "type_id", "message", "email")
                            .vals(mall.mallId, typeId, message, email)
                            .withUser(user)
                            .also {
                                if (placeId > 0) it.names("place_id").vals(placeId)
                            }.get(),
                    images?.mapIndexed { i, stream ->
                        // Read whole first: available() of a content stream is not its length.
                        val bytes = stream.use { it.readBytes() }
                        MultipartBody.Part.createFormData("images", "image$i.jpg",
                                create(Constants.IMAGE, ByteArrayInputStream(bytes)))
                    } ?: listOf()))

    /**
     * The backend's answer is plain text and is not read.
     */
    suspend fun sendPushToken(user: UserInfo?, token: String) = performCall(Api[mall]
            .sendPushToken(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id", "token", "device_id", "os")
                            .vals(mall.mallId, token, user?.deviceId, "android")
                            .withUser(user)
                            .get()))
}
