/*
 * Builds the offer queries for one mall and returns performCall's result: loadOffers lists offers,
 * and loadOfferDetails fetches one of them by id.
 */
package com.allator.repo

import com.allator.data.Mall
import com.allator.repo.remote.Api
import com.allator.repo.remote.ParamsBuilder

class RepoOffer(mall: Mall) : RemoteRepo(mall) {

    /**
     * Offers and films in one page (limit 10000). A place filter is sent only when given.
     */
    suspend fun loadOffers(placeId: Int? = null) = performCall(Api[mall]
            .loadOffers(
                    ParamsBuilder(mall.apiKey)
                            .names("limit", "mall_id")
                            .vals(10000, mall.mallId)
                            .also {
                                // also runs on the builder itself, so the place filter is added
                                // after limit and mall_id. With null nothing is added and the list
                                // is not filtered by place.
                                if (placeId != null) it.names("place_id").vals(placeId)
                            }.get()))

    suspend fun loadOfferDetails(id: Int) = performCall(Api[mall]
            .loadOfferDetails(
                    ParamsBuilder(mall.apiKey)
                            .names("id", "mall_id")
                            .vals(id, mall.mallId)
                            .get()))
}
