package com.allator.logic

import android.os.Bundle
import com.allator.data.selectedMall
import com.allator.data.beans.Bonus
import com.allator.data.beans.BonusCat
import com.allator.data.beans.Place
import com.allator.data.events.BaseEvent
import com.allator.data.events.EventEnum
import com.allator.repo.RepoBonus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus

class VmBonuses : VmBase() {
    val bonusesLife = SingleLiveEvent<List<Bonus>>()
    val catsLife = SingleLiveEvent<List<BonusCat>>()

    /**
     * The bonuses offered to this user (guest or signed in) from the backend, which handle()
     * stores; the stored ones when it cannot be reached. The list posted can be changed.
     */
    fun loadBonuses() {
        val repo = RepoBonus(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId)
            val result = info?.let { handle(repo.loadBonuses(it)) }
                    ?: repoLocal.loadData(Bonus::class.java)
            bonusesLife.postValue(ArrayList(result))
        }
    }

    /**
     * One category's bonuses; BONUS_LIST carries them as "bonuses" (the bonuses tab's list).
     */
    fun loadCatBonuses(catId: Int) {
        val repo = RepoBonus(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId) ?: return@launch
            val result = handle(repo.loadBonuses(info, catId))
            result?.let {
                val bundle = Bundle()
                bundle.putParcelableArrayList("bonuses", ArrayList(it))
                EventBus.getDefault().post(BaseEvent(EventEnum.BONUS_LIST, bundle))
            }
        }
    }

    /**
     * One place's bonuses, into bonusesLife.
     */
    fun loadPlaceBonuses(placeId: Int) {
        val repo = RepoBonus(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId) ?: return@launch
            val result = handle(repo.loadBonuses(info, null, placeId))
            result?.let { bonusesLife.postValue(ArrayList(it)) }
        }
    }

    /**
     * The bonus categories, into catsLife.
     */
    fun loadBonusCats() {
        val repo = RepoBonus(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId) ?: return@launch
            val result = handle(repo.loadBonusCats(info))
            result?.let { catsLife.postValue(it) }
        }
    }

    /**
     * The stored place with this title, read at once on the calling thread; null if none.
     */
    fun loadPlace(title: String?): Place? {
        if (title == null) return null
        return runBlocking { repoLocal.loadData("title", title, Place::class.java) }.firstOrNull()
    }
}
