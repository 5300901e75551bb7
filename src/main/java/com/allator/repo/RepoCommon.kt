/*
 * Wraps the mall-wide reference calls of the backend. Each method builds its query from the mall's
 * apiKey and mallId through ParamsBuilder, hands it to the matching Api[mall] call and returns
 * what performCall makes of it. Only loadStatus says who is asking, through withUser; the others
 * send the mall alone. No state is kept besides the mall given at construction, so a RepoCommon
 * can be made for each call.
 */
package com.allator.repo

import com.allator.data.Mall
import com.allator.data.beans.UserInfo
import com.allator.repo.remote.Api
import com.allator.repo.remote.ParamsBuilder

/**
 * Names and values are given in the same order, so each names list matches its vals list in count
 * and position.
 */
class RepoCommon(mall: Mall) : RemoteRepo(mall) {

    /**
     * The backend's last-change stamps of each section.
     */
    suspend fun loadStatus(user: UserInfo?) = performCall(Api[mall]
            .loadStatus(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id")
                            .vals(mall.mallId)
                            .withUser(user)
                            .get()))

    /**
     * Sends only the mall id, with no user, unlike loadStatus.
     */
    suspend fun loadServiceData() = performCall(Api[mall]
            .loadServiceData(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id")
                            .vals(mall.mallId)
                            .get()))

    /**
     * One floor's map; floors count from 1.
     */
    suspend fun loadMap(floor: Int) = performCall(Api[mall]
            .loadMap(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id", "floor")
                            .vals(mall.mallId, floor)
                            .get()))

    /**
     * Like the other type lists here, this is asked for by mall alone, so the same query serves
     * every user.
     */
    suspend fun loadPlaceCats() = performCall(Api[mall]
            .loadPlaceCats(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id")
                            .vals(mall.mallId)
                            .get()))

    suspend fun loadPlaceTypes() = performCall(Api[mall]
            .loadPlaceTypes(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id")
                            .vals(mall.mallId)
                            .get()))

    suspend fun loadOfferTypes() = performCall(Api[mall]
            .loadOfferTypes(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id")
                            .vals(mall.mallId)
                            .get()))

    suspend fun loadFeedbackTypes() = performCall(Api[mall]
            .loadFeedbackTypes(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id")
                            .vals(mall.mallId)
                            .get()))
}
