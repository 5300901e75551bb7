/*
 * Builds the transaction queries for a signed-in user and returns performCall's result. Every call
 * sends auth_key and user_id straight from the UserInfo rather than through withUser, so guest_id
 * is never sent. VmTransactions loads the stored user first and calls these only when one is
 * found.
 */
package com.allator.repo

import com.allator.data.Mall
import com.allator.data.beans.UserInfo
import com.allator.repo.remote.Api
import com.allator.repo.remote.ParamsBuilder

class RepoTransaction(mall: Mall) : RemoteRepo(mall) {

    /**
     * The bonuses the user has paid for, filtered by activated (0 waiting for the code, 1 issued).
     */
    suspend fun loadTransactionBonuses(user: UserInfo, activated: Int) = performCall(Api[mall]
            .loadTransactionBonuses(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id", "auth_key", "user_id", "activated")
                            .vals(mall.mallId, user.authKey, user.userId, activated)
                            .get()))

    /**
     * Takes the id first and the user second, the reverse of the order in loadTransactionBonuses.
     */
    suspend fun loadTransactionBonus(id: Int, user: UserInfo) = performCall(Api[mall]
            .loadTransactionBonus(
                    ParamsBuilder(mall.apiKey)
                            .names("id", "mall_id", "auth_key", "user_id")
                            .vals(id, mall.mallId, user.authKey, user.userId)
                            .get()))

    /**
     * The user's point movements (earned and spent).
     */
    suspend fun loadTransactions(user: UserInfo) = performCall(Api[mall]
            .loadTransactions(
                    ParamsBuilder(mall.apiKey)
                            .names("mall_id", "auth_key", "user_id")
                            .vals(mall.mallId, user.authKey, user.userId)
                            .get()))
}
