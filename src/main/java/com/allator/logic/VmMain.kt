package com.allator.logic

import com.allator.data.selectedMall
import com.allator.data.beans.Offer
import com.allator.data.beans.Place
import com.allator.repo.RepoOffer
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VmMain : VmBase() {
    /**
     * The home screen's header offer, or null when no offer has a promo image.
     */
    val promoLife = SingleLiveEvent<Offer?>()
    val placeLife = SingleLiveEvent<Place>()

    /**
     * The first current shop offer (type 1, its period including today) with a promo image, from the stored offers (the
     * backend's when none are stored).
     */
    fun loadPromoOffer() {
        scope.launch(Dispatchers.IO) {
            var offers = repoLocal.loadData(Offer::class.java)
            if (offers.isEmpty()) {
                offers = handle(RepoOffer(selectedMall).loadOffers()) ?: listOf()
            }
            val now = Date()
            val today = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.time
            // The header prints both period dates, so an offer without them does not qualify.
            val promo = offers.firstOrNull {
                it.offerTypeId == 1 && !it.imagePromo.isNullOrEmpty()
                        && it.periodFrom != null && !it.periodFrom!!.after(now)
                        && it.periodTo != null && !it.periodTo!!.before(today)
            }
            promoLife.postValue(promo)
        }
    }
}
