package com.allator.logic

import com.allator.data.selectedMall
import com.allator.data.beans.Offer
import com.allator.repo.RepoOffer
import com.allator.repo.remote.Resp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VmOffers : VmBase() {
    val offersLife = SingleLiveEvent<List<Offer>>()
    /**
     * Films: the offers of type 2.
     */
    val cinemaLife = SingleLiveEvent<List<Offer>>()

    /**
     * The offers of one type from the store, loaded from the backend when none are stored yet.
     * Type 2 (films) goes to cinemaLife, any other type to offersLife.
     */
    fun loadOffers(type: Int) {
        scope.launch(Dispatchers.IO) {
            var offers = repoLocal.loadData("offerTypeId", type, Offer::class.java)
            if (offers.isEmpty() && repoLocal.loadData(Offer::class.java).isEmpty()) {
                offers = handle(RepoOffer(selectedMall).loadOffers())?.filter { it.offerTypeId == type } ?: listOf()
            }
            (if (type == 2) cinemaLife else offersLife).postValue(ArrayList(offers))
        }
    }

    /**
     * Refreshes the stored offers from the backend; nothing is posted.
     */
    fun loadOffers() {
        val repo = RepoOffer(selectedMall)
        scope.launch(Dispatchers.IO) {
            val res = repo.loadOffers()
            if (res is Resp.Success) repoLocal.clearData(Offer::class.java)
            handle(res)
        }
    }

    /**
     * One place's offers, from the backend (not stored, being only part of the list), or the
     * stored ones when it cannot be reached.
     */
    fun loadPlaceOffers(placeId: Int) {
        val repo = RepoOffer(selectedMall)
        scope.launch(Dispatchers.IO) {
            val offers = handle(repo.loadOffers(placeId), true)
                    ?: repoLocal.loadData("placeId", placeId, Offer::class.java)
            offersLife.postValue(ArrayList(offers))
        }
    }
}
