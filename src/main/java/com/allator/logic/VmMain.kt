package com.allator.logic

import com.allator.data.selectedMall
import com.allator.data.beans.Offer
import com.allator.data.beans.Place
import com.allator.repo.RepoOffer
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class VmMain : VmBase() {
    /**
     * The home screen's header offer, or null when no offer has a promo image.
     */
    val promoLife = SingleLiveEvent<Offer?>()
    val placeLife = SingleLiveEvent<Place>()

    /**
     * The first current shop offer (type 1, its period including today) with a promo image. The
     * stored offers are read at once on the calling thread, so the header's offer is set before
     * the offer strip fills (MainFragment takes it out of the strip only then); the backend's are
     * loaded when none are stored.
     */
    fun loadPromoOffer() {
        val stored = runBlocking { repoLocal.loadData(Offer::class.java) }
        if (stored.isNotEmpty()) {
            promoLife.value = pickPromo(stored)
            return
        }
        scope.launch(Dispatchers.IO) {
            val offers = handle(RepoOffer(selectedMall).loadOffers()) ?: listOf()
            promoLife.postValue(pickPromo(offers))
        }
    }

    private fun pickPromo(offers: List<Offer>): Offer? {
        val now = Date()
        val today = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
        // The header prints both period dates, so an offer without them does not qualify.
        return offers.firstOrNull {
            it.offerTypeId == 1 && !it.imagePromo.isNullOrEmpty()
                    && it.periodFrom != null && !it.periodFrom!!.after(now)
                    && it.periodTo != null && !it.periodTo!!.before(today)
        }
    }
}
