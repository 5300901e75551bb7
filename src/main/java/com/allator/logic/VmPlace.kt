/*
 * Each method builds a RepoPlace for the selected mall, runs its request on the IO dispatcher in
 * the base scope, and posts the non-null output of handle to its own one-shot event.
 */
package com.allator.logic

import com.allator.data.selectedMall
import com.allator.data.beans.PlaceDetails
import com.allator.data.beans.PlacePromo
import com.allator.repo.RepoPlace
import com.allator.repo.remote.dto.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VmPlace : VmBase() {
    val placeLife = SingleLiveEvent<PlaceDetails>()
    val promoLife = SingleLiveEvent<PlacePromo>()
    val actPromoLife = SingleLiveEvent<Boolean>()
    /**
     * Carries the raw Result returned by setRating.
     */
    val resLife = SingleLiveEvent<Result>()

    fun loadPlaceDetails(placeId: Int) {
        val repo = RepoPlace(selectedMall)
        scope.launch(Dispatchers.IO) {
            // Posts cached details first, so placeLife can fire twice, once from the cache and
            // then from the server.
            repoLocal.loadData(placeId, PlaceDetails::class.java)?.let { placeLife.postValue(it) }
            val info = repoLocal.loadUserInfo(devId)
            val result = handle(repo.loadPlaceDetails(placeId, info!!))
            result?.let { placeLife.postValue(it) }
        }
    }

    fun loadPromoCode(id: Int) {
        val repo = RepoPlace(selectedMall)
        scope.launch(Dispatchers.IO) {
            val result = handle(repo.loadPromoCode(id))
            result?.let { promoLife.postValue(it) }
        }
    }

    fun activatePromoCode(id: Int) {
        val repo = RepoPlace(selectedMall)
        scope.launch(Dispatchers.IO) {
            val result = handle(repo.activatePromoCode(id))
            // Only the result flag is forwarded: 1 posts true and any other value posts false.
            result?.let { actPromoLife.postValue(it.result == 1) }
        }
    }

    fun setRating(id: Int, rate: Int) {
        val repo = RepoPlace(selectedMall)
        // User info is read on the calling thread before the launch, unlike in loadPlaceDetails.
        val info = repoLocal.loadUserInfo(devId)
        scope.launch(Dispatchers.IO) {
            val result = handle(repo.setRating(id, rate, info!!))
            result?.let { resLife.postValue(it) }
        }
    }

}
