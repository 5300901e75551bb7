package com.allator.logic

import android.os.Bundle
import com.allator.data.selectedMall
import com.allator.data.beans.BonusTransaction
import com.allator.data.beans.Transaction
import com.allator.data.events.BaseEvent
import com.allator.data.events.EventEnum
import com.allator.repo.RepoTransaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class VmTransactions : VmBase() {
    val transactionsLife = SingleLiveEvent<List<Transaction>>()

    /**
     * The user's paid bonuses with this activated value (0 or 1). LOAD_MY_BONUSES always follows,
     * carrying them as "bonuses" (empty, with isSuccess false, when they could not be had), since
     * the screens wait for it.
     */
    fun loadTransactionBonuses(activated: Int) {
        val repo = RepoTransaction(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId)
            val result = info?.let { handle(repo.loadTransactionBonuses(it, activated)) }
            val bundle = Bundle()
            bundle.putParcelableArrayList("bonuses", ArrayList<BonusTransaction>(result ?: listOf()))
            EventBus.getDefault().post(BaseEvent(EventEnum.LOAD_MY_BONUSES, bundle, result != null))
        }
    }

    /**
     * One paid bonus; LOAD_BONUS_TRANSACTION carries it as "transaction" (the bonus screen's
     * argument).
     */
    fun loadTransactionBonus(id: Int) {
        val repo = RepoTransaction(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId) ?: return@launch
            val result = handle(repo.loadTransactionBonus(id, info))
            result?.let {
                val bundle = Bundle()
                bundle.putParcelable("transaction", it)
                EventBus.getDefault().post(BaseEvent(EventEnum.LOAD_BONUS_TRANSACTION, bundle))
            }
        }
    }

    fun loadTransactions() {
        val repo = RepoTransaction(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId) ?: return@launch
            val result = handle(repo.loadTransactions(info))
            transactionsLife.postValue(result ?: listOf())
        }
    }
}
