package com.allator.logic

import android.os.Bundle
import com.allator.data.selectedMall
import com.allator.data.beans.BonusDetails
import com.allator.data.events.BaseEvent
import com.allator.data.events.EventEnum
import com.allator.repo.RepoBonus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class VmBonus : VmBase() {
    val bonusLife = SingleLiveEvent<BonusDetails>()

    /**
     * The stored copy is posted first, then the backend's, which handle() stores.
     */
    fun loadBonusDetails(id: Int) {
        val repo = RepoBonus(selectedMall)
        scope.launch(Dispatchers.IO) {
            repoLocal.loadData(id, BonusDetails::class.java)?.let { bonusLife.postValue(it) }
            val result = handle(repo.loadBonusDetails(id))
            result?.let { bonusLife.postValue(it) }
        }
    }

    /**
     * Pays for the bonus; BONUS_REQUEST carries the BonusResult as "bonusResult".
     */
    fun requestBonus(id: Int) {
        val repo = RepoBonus(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId) ?: return@launch
            val result = handle(repo.requestBonus(id, info))
            result?.let {
                val bundle = Bundle()
                bundle.putParcelable("bonusResult", it)
                EventBus.getDefault().post(BaseEvent(EventEnum.BONUS_REQUEST, bundle))
            }
        }
    }

    /**
     * Activates a paid bonus with the code from the place; BONUS_ACTIVATE carries "bonusResult".
     */
    fun activateBonus(id: Int, code: String) {
        val repo = RepoBonus(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId) ?: return@launch
            val result = handle(repo.activateBonus(id, code, info))
            result?.let {
                val bundle = Bundle()
                bundle.putParcelable("bonusResult", it)
                EventBus.getDefault().post(BaseEvent(EventEnum.BONUS_ACTIVATE, bundle))
            }
        }
    }

    /**
     * Spins the lucky wheel; LOAD_FORTUNE carries the "gift" (id 0: nothing won) or the backend's
     * "error".
     */
    fun loadLuckyBonus() {
        val repo = RepoBonus(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId) ?: return@launch
            val result = handle(repo.loadLuckyBonus(info))
            result?.let {
                val bundle = Bundle()
                bundle.putParcelable("gift", it.gift)
                bundle.putString("error", it.error)
                EventBus.getDefault().post(BaseEvent(EventEnum.LOAD_FORTUNE, bundle))
            }
        }
    }
}
