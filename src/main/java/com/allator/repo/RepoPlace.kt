/*
 * Builds the place-related queries of one mall and returns performCall's result for each Api[mall]
 * call. Most calls that concern a user take a UserInfo and add it through withUser: a guest is
 * sent by guest_id, and a signed-in user by auth_key and user_id. The promo code calls instead
 * read the UserInfo statics, which applySession fills, so the session must be set before them.
 * loadPlaces and loadRoute send no user at all.
 */
package com.allator.repo

import com.allator.data.Mall
import com.allator.data.beans.UserInfo
import com.allator.repo.remote.Api
import com.allator.repo.remote.ParamsBuilder

class RepoPlace(mall: Mall) : RemoteRepo(mall) {

    /**
     * Every place of the mall in one page (limit 10000), as RepoBonus asks for bonuses.
     */
    suspend fun loadPlaces() = performCall(Api[mall]
            .loadPlaces(
                    ParamsBuilder(mall.apiKey)
                            .names("limit", "mall_id")
                            .vals(10000, mall.mallId)
                            .get()))

    /**
     * user is not nullable here, so withUser always adds either guest_id or auth_key with user_id.
     */
    suspend fun loadPlaceDetails(placeId: Int, user: UserInfo) = performCall(Api[mall]
            .loadPlaceDetails(
                    ParamsBuilder(mall.apiKey)
                            .names("id", "mall_id")
                            .vals(placeId, mall.mallId)
                            .withUser(user)
                            .get()))

    /**
     * The place's promo code for the current session's user (UserInfo's statics).
     */
    suspend fun loadPromoCode(id: Int) = performCall(Api[mall]
            .getPromoCode(
                    ParamsBuilder(mall.apiKey)
                            .names("id", "mall_id", "auth_key", "user_id", "guest_id")
                            .vals(id, mall.mallId, UserInfo.AUTH_KEY, UserInfo.USER_ID, UserInfo.GUEST_ID)
                            .get()))

    /**
     * Sends all three session keys at once, whatever they hold. After clearUserInfo, AUTH_KEY is
     * null and USER_ID is 0, while GUEST_ID keeps its value.
     */
    suspend fun activatePromoCode(id: Int) = performCall(Api[mall]
            .activatePromoCode(
                    ParamsBuilder(mall.apiKey)
                            .names("id", "mall_id", "auth_key", "user_id", "guest_id")
                            .vals(id, mall.mallId, UserInfo.AUTH_KEY, UserInfo.USER_ID, UserInfo.GUEST_ID)
                            .get()))

    /**
     * Unlike the favourite calls, the place goes as "id" here, with the rate next to it.
     */
    suspend fun setRating(id: Int, rate: Int, user: UserInfo) = performCall(Api[mall]
            .setRating(
                    ParamsBuilder(mall.apiKey)
                            .names("id", "rate", "mall_id")
                            .vals(id, rate, mall.mallId)
                            .withUser(user)
                            .get()))

    /**
     * addUserFav and addUserDislike take the same parameters and differ only in the Api call, so
     * either mark names the place by "place_id", not "id".
     */
    suspend fun addUserFav(placeId: Int, user: UserInfo) = performCall(Api[mall]
            .addUserFav(
                    ParamsBuilder(mall.apiKey)
                            .names("place_id", "mall_id")
                            .vals(placeId, mall.mallId)
                            .withUser(user)
                            .get()))

    suspend fun addUserDislike(placeId: Int, user: UserInfo) = performCall(Api[mall]
            .addUserDislike(
                    ParamsBuilder(mall.apiKey)
                            .names("place_id", "mall_id")
                            .vals(placeId, mall.mallId)
                            .withUser(user)
                            .get()))

    /**
     * The user's liked places; each Favorite's id is the place id.
     */
    suspend fun loadUserFavs(user: UserInfo) = performCall(Api[mall]
            .loadUserFavs(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id")
                            .vals(mall.mallId)
                            .withUser(user)
                            .get()))

    /**
     * The way between two places, one RoutePoint per floor crossed.
     */
    suspend fun loadRoute(fromPlaceId: Int, toPlaceId: Int) = performCall(Api[mall]
            .loadRoute(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id", "from_id", "to_id")
                            .vals(mall.mallId, fromPlaceId, toPlaceId)
                            .get()))
}
