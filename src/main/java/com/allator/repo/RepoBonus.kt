/*
 * Sends the bonus endpoints of Api[mall], building each parameter map with ParamsBuilder from the
 * mall's API key, and returns the result of performCall as a Resp. Names and values are given as
 * parallel lists in the same order. The list queries choose guest_id or user_id depending on
 * whether the user has an auth key. Because performCall blocks, these suspend functions run the
 * request on whichever thread calls them.
 */
package com.allator.repo

import com.allator.data.Mall
import com.allator.data.beans.Bonus
import com.allator.data.beans.UserInfo
import com.allator.repo.remote.Api
import com.allator.repo.remote.ParamsBuilder
import com.allator.repo.remote.Resp

class RepoBonus(mall: Mall):RemoteRepo(mall) {

    suspend fun loadBonusCats(user: UserInfo) = performCall(Api[mall]
            .loadBonusCats(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id", "auth_key")
                            .vals(mall.mallId, user.authKey)
                            .get()))


    /**
     * A limit of 10000 asks for up to that many bonuses in one response. Optional filters are
     * added only when not null; for example, a signed-in user with catId=5 and placeId=null sends
     * limit, mall_id, user_id and cat_id.
     */
    suspend fun loadBonuses(user: UserInfo, catId: Int? = null, placeId: Int? = null): Resp<List<Bonus>> {
        ParamsBuilder(mall.apiKey)
                .names("limit", "mall_id")
                .vals(10000, mall.mallId)
                .also {
                    // A null auth key marks a guest, so the guest id is sent instead of the user
                    // id.
                    if (user.authKey == null) {
                        it.names("guest_id").vals(user.guestId)
                    } else {
                        it.names("user_id").vals(user.userId)
                    }
                }.also {
                    if (catId != null) it.names("cat_id").vals(catId)
                }.also {
                    if (placeId != null) it.names("place_id").vals(placeId)
                }.get().also { map -> return performCall(Api[mall].loadBonuses(map)) }
    }

    /**
     * Uses the same loadBonuses endpoint with bonus_type_id fixed at 4, and offers a category
     * filter but no place filter.
     */
    suspend fun loadPrizes(user: UserInfo, catId: Int? = null): Resp<List<Bonus>> {
        ParamsBuilder(mall.apiKey)
                .names("limit", "mall_id", "bonus_type_id")
                .vals(10000, mall.mallId, 4)
                .also {
                    if (user.authKey == null) {
                        it.names("guest_id").vals(user.guestId)
                    } else {
                        it.names("user_id").vals(user.userId)
                    }
                }.also {
                    if (catId != null) it.names("cat_id").vals(catId)
                }.get().also { map -> return performCall(Api[mall].loadBonuses(map)) }
    }


    /**
     * Same endpoint with bonus_type_id fixed at 3 and no optional filters.
     */
    suspend fun loadLucky(user: UserInfo): Resp<List<Bonus>> {
        ParamsBuilder(mall.apiKey)
                .names("limit", "mall_id", "bonus_type_id")
                .vals(10000, mall.mallId, 3)
                .also {
                    if (user.authKey == null) {
                        it.names("guest_id").vals(user.guestId)
                    } else {
                        it.names("user_id").vals(user.userId)
                    }
                }.get().also { map -> return performCall(Api[mall].loadBonuses(map)) }
    }

    /**
     * Unlike the list queries, this always sends auth_key and user_id and has no guest branch.
     */
    suspend fun requestBonus(id: Int, user: UserInfo)=performCall(Api[mall]
            .requestBonus(
                    ParamsBuilder(mall.apiKey)
                            .names("id", "mall_id", "auth_key", "user_id")
                            .vals(id, mall.mallId, user.authKey, user.userId)
                            .get()))


    /**
     * Identifies the user by msisdn rather than auth key; after clearUserInfo that value is 0.
     */
    suspend fun activateBonus(id: Int, code: String, user: UserInfo)=performCall(Api[mall]
            .activateBonus(
                    ParamsBuilder(mall.apiKey)
                            .names("bonus_id", "mall_id", "msisdn", "code")
                            .vals(id, mall.mallId, user.msisdn, code)
                            .get()))


    /**
     * A separate endpoint from loadLucky, keyed by auth_key and user_id instead of a bonus type
     * filter.
     */
    suspend fun loadLuckyBonus(user: UserInfo)=performCall(Api[mall]
            .loadLuckyBonus(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id", "auth_key", "user_id")
                            .vals(mall.mallId, user.authKey, user.userId)
                            .get()))

    /**
     * Sends no user parameters, only the bonus id and the mall.
     */
    suspend fun loadBonusDetails(id: Int)=performCall(Api[mall]
            .loadBonusDetails(
                    ParamsBuilder(mall.apiKey)
                            .names("id", "mall_id")
                            .vals(id, mall.mallId)
                            .get()))

}
