package com.allator.logic

import com.allator.data.selectedMall
import com.allator.data.beans.OfferDetails
import com.allator.data.events.OfferDetailsEvent
import com.allator.repo.RepoOffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class VmOffer : VmBase() {
    val offerLife = SingleLiveEvent<OfferDetails>()

    /**
     * The stored copy is posted first, then the backend's (stored by handle()), which also goes out
     * as an OfferDetailsEvent (the film screen fills its facts from that).
     */
    fun loadOfferDetails(offerId: Int) {
        val repo = RepoOffer(selectedMall)
        scope.launch(Dispatchers.IO) {
            repoLocal.loadData(offerId, OfferDetails::class.java)?.let { offerLife.postValue(it) }
            val result = handle(repo.loadOfferDetails(offerId))
            result?.let {
                offerLife.postValue(it)
                EventBus.getDefault().post(OfferDetailsEvent(it))
            }
        }
    }
}
