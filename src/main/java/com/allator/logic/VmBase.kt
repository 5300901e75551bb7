/*
 * Provides a base ViewModel: handle unwraps a network response, and handleByClass stores each
 * successful payload in LocalRepo according to its runtime type before returning it. Errors are
 * posted on the EventBus as NetworkErrorEvent, and a 401 also wipes the stored user data. For
 * lists, the type of the first element picks the branch. Most lists are written whole, and some
 * also mark their table in the status record, while booking and route-point lists are only
 * reshaped in memory.
 */
package com.allator.logic

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.allator.data.beans.AMap
import com.allator.data.beans.AvailableFavorite
import com.allator.data.beans.Bonus
import com.allator.data.beans.BonusDetails
import com.allator.data.beans.Booking
import com.allator.data.beans.DiscountCard
import com.allator.data.beans.FeedBackType
import com.allator.data.beans.Manager
import com.allator.data.beans.MapOverlay
import com.allator.data.beans.News
import com.allator.data.beans.NewsDetails
import com.allator.data.beans.Offer
import com.allator.data.beans.OfferCategory
import com.allator.data.beans.OfferDetails
import com.allator.data.beans.OfferType
import com.allator.data.beans.Place
import com.allator.data.beans.PlaceCategory
import com.allator.data.beans.PlaceDetails
import com.allator.data.beans.PlaceMap
import com.allator.data.beans.PlaceType
import com.allator.data.beans.Point
import com.allator.data.beans.ReceiptStatus
import com.allator.data.beans.RoutePoint
import com.allator.data.beans.Status
import com.allator.data.beans.TransactionEvent
import com.allator.data.beans.TransactionType
import com.allator.data.beans.UserInfo
import com.allator.data.events.NetworkErrorEvent
import com.allator.repo.LocalRepo
import com.allator.repo.remote.Resp

import org.greenrobot.eventbus.EventBus

open class VmBase : ViewModel() {
    companion object {
        @Volatile
        lateinit var devId: String
    }
    protected val repoLocal = LocalRepo()
    /**
     * Declared var, so a subclass may replace the viewModelScope default with another scope.
     */
    protected var scope = viewModelScope
    /**
     * Built from VmBase itself, so log lines from every subclass carry the tag VmBase rather than
     * the subclass name.
     */
    protected val TAG: String? = VmBase::class.simpleName

    //Для всех запросов фиксируем ошибки или пропускаем результат, если это нечто типизированное, отличное от Error
    suspend fun <T> handle(res: Resp<T>, passHandling: Boolean = false): T? {
        // Only Success reaches handleByClass. Every Error path falls through to return null, after
        // the error has already been posted on the bus.
        when (res) {
            is Resp.Success -> {
                return handleByClass(res.data, passHandling)
            }
            is Resp.Error -> {
                EventBus.getDefault().post(NetworkErrorEvent(res.code, res.message))
                Log.i(TAG, "error $res")
                // A 401 means the credentials were not accepted, so both the cached UserInfo table
                // and the stored user info are cleared.
                if (res.code == 401) {
                    repoLocal.clearData(UserInfo::class.java)
                    repoLocal.clearUserInfo(null)
                }
            }
        }
        return null
    }
    protected open suspend fun <T> handleByClass(data: T, passHandling: Boolean = false): T {
        // With passHandling set, the payload comes back untouched, with nothing logged or stored.
        // This is also the only way a null payload avoids the !! on the next line.
        if (passHandling) return data
        Log.i(TAG, "handle class : ${data!!::class.java}")
        when (data) {
            is DiscountCard -> {
                // A card with an id of zero or below is still returned to the caller but is not
                // cached.
                if (data.id > 0) {
                    repoLocal.writeData(data, DiscountCard::class.java)
                }
            }
            is AMap -> {
                repoLocal.writeData(data, AMap::class.java)
                // Each overlay and place gets a reference to its map before it is written, so the
                // stored rows point at the map saved just above.
                data.overlay.forEach {
                    it.map = data
                    repoLocal.writeData(it, MapOverlay::class.java)
                }
                data.places.forEach {
                    it.map = data
                    repoLocal.writeData(it, PlaceMap::class.java)
                }
                // Floors are 1-based: floor 1 marks Status.TAG.entries[0] and floor 2 marks
                // entries[1]. A floor of 0 or above the entry count throws
                // IndexOutOfBoundsException.
                repoLocal.updateStatus(Status.TAG.entries[data.floor - 1])
            }
            is BonusDetails -> {
                repoLocal.writeData(data, BonusDetails::class.java)
            }
            is OfferDetails -> {
                repoLocal.writeData(data, OfferDetails::class.java)
            }
            is PlaceDetails -> {
                repoLocal.writeData(data, PlaceDetails::class.java)
            }
            is NewsDetails -> {
                repoLocal.writeData(data, NewsDetails::class.java)
            }
            is Manager -> {
                repoLocal.writeData(data, Manager::class.java)
            }
            is List<*> -> {
                // An empty list is returned without any write, because it has no first element to
                // choose a type from.
                if (data.isNotEmpty()) {
                    // Only the first element decides the branch. The whole list is then cast to
                    // that element type, so every element is assumed to match it.
                    when (data[0]) {
                        is FeedBackType -> {
                            repoLocal.writeDataList(data as List<FeedBackType>, FeedBackType::class.java)
                        }
                        is ReceiptStatus -> {
                            repoLocal.writeDataList(data as List<ReceiptStatus>, ReceiptStatus::class.java)
                        }

                        is TransactionType -> {
                            repoLocal.writeDataList(data as List<TransactionType>, TransactionType::class.java)
                        }
                        is TransactionEvent -> {
                            repoLocal.writeDataList(data as List<TransactionEvent>, TransactionEvent::class.java)
                        }
                        is PlaceCategory -> {
                            repoLocal.writeDataList(data as List<PlaceCategory>, PlaceCategory::class.java)
                            // Branches that call updateStatus mark that table as refreshed.
                            // Feedback, receipt, transaction, offer category, news and favorite
                            // lists are written without a status update.
                            repoLocal.updateStatus(Status.TAG.PLACE_CATEGORY)
                        }
                        is PlaceType -> {
                            repoLocal.writeDataList(data as List<PlaceType>, PlaceType::class.java)
                            repoLocal.updateStatus(Status.TAG.PLACE_TYPE)
                        }
                        is OfferType -> {
                            repoLocal.writeDataList(data as List<OfferType>, OfferType::class.java)
                            repoLocal.updateStatus(Status.TAG.OFFER_TYPE)
                        }
                        is OfferCategory -> {
                            repoLocal.writeDataList(data as List<OfferCategory>, OfferCategory::class.java)
                        }
                        is Offer -> {
                            // Только точный класс Offer, без подклассов
                            if (data[0]!!::class.java == Offer::class.java) {
                                repoLocal.writeDataList(data as List<Offer>, Offer::class.java)
                                repoLocal.updateStatus(Status.TAG.OFFERS)
                            }
                        }
                        is News -> {
                            repoLocal.writeDataList(data as List<News>, News::class.java)
                        }
                        is Place -> {
                            repoLocal.writeDataList(data as List<Place>, Place::class.java)
                            repoLocal.updateStatus(Status.TAG.PLACES)
                        }
                        is Bonus -> {
                            repoLocal.writeDataList(data as List<Bonus>, Bonus::class.java)
                            repoLocal.updateStatus(Status.TAG.BONUS)
                        }
                        is AvailableFavorite -> {
                            repoLocal.writeDataList(data as List<AvailableFavorite>, AvailableFavorite::class.java)
                        }
                        is Booking -> {
                             (data as MutableList<Booking>).sortWith(::compareBookings)
                        }
                        is RoutePoint -> {//Магия преобразования из строки в Point по его Json формату
                            (data as MutableList<RoutePoint>).forEach {
                                // Each route point's path holds a JSON array of Point objects. The
                                // TypeToken keeps the generic element type so Gson builds Point
                                // instances, and the result lands in pathList on the same objects
                                // the caller receives.
                                val points: List<Point> = Gson().fromJson(
                                    it.path,
                                    object : TypeToken<List<Point>>() {}.type
                                )
                                it.pathList = points
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
        // The same instance comes back, including any in-place sort or filled-in pathList from
        // above.
        return data
    }
    /**
     * Ranks the first quoted status as 1, the second as 2 and any other status as 0, then
     * subtracts. With ranks 2 and 0 the result is 2, so the first booking sorts after the second.
     * The ascending sort therefore lists other statuses first, then 1, then 2, and sortWith keeps
     * the existing order among equal ranks.
     */
    private fun compareBookings(booking: Booking, booking1: Booking): Int{
        val state = if (booking.status == "В работе") 1 else if (booking.status == "Выполнен") 2 else 0
        val state1 = if (booking1.status == "В работе") 1 else if (booking1.status == "Выполнен") 2 else 0
        return state - state1
    }
}
