package com.allator.logic

import androidx.lifecycle.MutableLiveData
import com.allator.data.floorCount
import com.allator.data.selectedMall
import com.allator.data.beans.Offer
import com.allator.data.beans.Status
import com.allator.data.beans.UserInfo
import com.allator.repo.RepoBonus
import com.allator.repo.RepoCommon
import com.allator.repo.RepoOffer
import com.allator.repo.RepoPlace
import com.allator.repo.RepoUser
import com.allator.repo.remote.Resp
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Start-up: the device's user (a new guest on the first start) and the mall's data, reloading
 * only the sections whose stamps in the backend's status changed.
 */
class VmStart : VmBase() {
    /**
     * FIRST: no user was stored, so this is the first start (the tutorial opens). LOADING: the
     * user is known (see user) and the data check runs. READY: nothing had to be reloaded (or the
     * status could not be had). DONE: the changed sections were reloaded.
     */
    enum class StartState { FIRST, READY, LOADING, DONE }

    /**
     * Plain LiveData: a screen that starts observing late still gets the current state.
     */
    val startLife = MutableLiveData<StartState>()

    @Volatile
    var user: UserInfo? = null
        private set

    /**
     * androidId becomes VmBase.devId. Without one (null), the stored user's device id is kept,
     * or a new random id is made.
     */
    fun init(androidId: String?) {
        devId = androidId
                ?: runBlocking { repoLocal.loadData(UserInfo::class.java) }.firstOrNull()?.deviceId
                ?: UUID.randomUUID().toString()
        UserInfo.DEVICE_ID = devId
        scope.launch(Dispatchers.IO) {
            var info = repoLocal.loadUserInfo(devId)
            if (info == null) {
                publish(StartState.FIRST)
                handle(RepoUser(selectedMall).createGuest(devId))?.let { guest ->
                    val created = UserInfo().apply {
                        deviceId = devId
                        guestId = guest.guestId
                    }
                    storeUser(repoLocal, created)
                    info = created
                }
            } else {
                applySession(info!!)
            }
            user = info
            if (info != null) publish(StartState.LOADING)
            val reloaded = reloadChanged(info)
            publish(if (reloaded) StartState.DONE else StartState.READY)
        }
    }

    /**
     * Set on the main thread, so no state is lost when two follow each other quickly.
     */
    private suspend fun publish(state: StartState) = withContext(Dispatchers.Main) {
        startLife.value = state
    }

    /**
     * Loads the backend's status, lets LocalRepo.checkStatus tell which sections changed (clearing
     * their old rows), and loads each of them; handle() stores every answer and marks its section
     * done. Returns whether anything had to be reloaded.
     */
    private suspend fun reloadChanged(info: UserInfo?): Boolean {
        val repoCommon = RepoCommon(selectedMall)
        val status = handle(repoCommon.loadStatus(info)) ?: return false
        val changed = repoLocal.checkStatus(status)
        if (changed.isEmpty()) return false
        for (tag in Status.TAG.entries) {
            if (tag !in changed) continue
            when (tag) {
                Status.TAG.PLACE_CATEGORY -> handle(repoCommon.loadPlaceCats())
                Status.TAG.PLACE_TYPE -> handle(repoCommon.loadPlaceTypes())
                Status.TAG.OFFER_TYPE -> handle(repoCommon.loadOfferTypes())
                Status.TAG.OFFERS -> {
                    val res = RepoOffer(selectedMall).loadOffers()
                    // Offers gone from the backend must go from the table too.
                    if (res is Resp.Success) repoLocal.clearData(Offer::class.java)
                    handle(res)
                }
                Status.TAG.PLACES -> handle(RepoPlace(selectedMall).loadPlaces())
                Status.TAG.BONUS -> info?.let { handle(RepoBonus(selectedMall).loadBonuses(it)) }
                Status.TAG.GEOMES -> {}
                else -> {
                    // FLOOR1..FLOOR7: floor n is entries[n - 1]; floors the mall lacks are skipped.
                    val floor = tag.ordinal + 1
                    if (tag.ordinal < floorCount) {
                        handle(repoCommon.loadMap(floor))?.let {
                            repoLocal.markMapLoaded(selectedMall.mallId, floor)
                        }
                    }
                }
            }
        }
        return true
    }
}
