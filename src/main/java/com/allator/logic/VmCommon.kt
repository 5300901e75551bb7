package com.allator.logic

import com.allator.data.selectedMall
import com.allator.data.beans.AMap
import com.allator.data.beans.FeedBackType
import com.allator.data.beans.MapOverlay
import com.allator.data.beans.PlaceMap
import com.allator.data.beans.Point
import com.allator.data.beans.RoutePoint
import com.allator.data.beans.ServiceData
import com.allator.data.beans.UserInfo
import com.allator.repo.RepoCommon
import com.allator.repo.RepoPlace
import com.allator.repo.RepoUser
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VmCommon : VmBase() {
    val sdLife = SingleLiveEvent<ServiceData>()
    val mapLife = SingleLiveEvent<AMap>()
    val routeLife = SingleLiveEvent<List<RoutePoint>>()
    val feedTypesLife = SingleLiveEvent<List<FeedBackType>>()

    /**
     * The stored user, read at once on the calling thread; null before any user was stored.
     */
    fun loadUserLocal(): UserInfo? = repoLocal.loadUserInfo(devId)

    fun loadServiceData() {
        val repo = RepoCommon(selectedMall)
        scope.launch(Dispatchers.IO) {
            val result = handle(repo.loadServiceData())
            result?.let { sdLife.postValue(it) }
        }
    }

    /**
     * A floor's map (floors count from 1). The stored copy is used unless reload is set or the
     * floor was never stored whole; otherwise it comes from the backend, and handle() stores it
     * with its overlays and place outlines and marks the floor in the status.
     */
    fun loadMap(floor: Int, reload: Boolean) {
        val repo = RepoCommon(selectedMall)
        scope.launch(Dispatchers.IO) {
            val stored = if (reload) null else readStoredMap(floor)
            if (stored != null) {
                mapLife.postValue(stored)
                return@launch
            }
            val wasStored = repoLocal.loadData("floor", floor, AMap::class.java).isNotEmpty()
            val result = handle(repo.loadMap(floor))
            result?.let {
                // markMapLoaded appends, so a floor is marked only when first stored.
                if (!wasStored) repoLocal.markMapLoaded(selectedMall.mallId, floor)
                mapLife.postValue(it)
            }
        }
    }

    /**
     * Rebuilds a stored floor: the border and place outlines from their packed floats. Overlays
     * are stored without their shapes, so a floor with overlays is not rebuilt (null).
     */
    private suspend fun readStoredMap(floor: Int): AMap? {
        val map = repoLocal.loadData("floor", floor, AMap::class.java).firstOrNull() ?: return null
        val places = repoLocal.loadData("map_id", map.id, PlaceMap::class.java)
        val overlays = repoLocal.loadData("map_id", map.id, MapOverlay::class.java)
        if (places.isEmpty() || overlays.any { it.coords.isEmpty() }) return null
        map.borderCoords = unpack(map.dbcoords)
        places.forEach {
            it.coords = unpack(it.dbcoords)
            it.map = map
        }
        overlays.forEach { it.map = map }
        map.places = places
        map.overlay = overlays
        return map
    }

    /**
     * The reverse of LocalRepo.convertMapData: pairs of big-endian floats.
     */
    private fun unpack(bytes: ByteArray?): List<Point> {
        if (bytes == null) return listOf()
        val floats = ByteBuffer.wrap(bytes).asFloatBuffer()
        val points = mutableListOf<Point>()
        while (floats.remaining() >= 2) {
            points += Point(floats.get(), floats.get())
        }
        return points
    }

    /**
     * The way from one place to another, one RoutePoint per floor; handle() parses each path.
     */
    fun loadRoute(fromPlaceId: Int, toPlaceId: Int) {
        val repo = RepoPlace(selectedMall)
        scope.launch(Dispatchers.IO) {
            val result = handle(repo.loadRoute(fromPlaceId, toPlaceId))
            routeLife.postValue(result ?: listOf())
        }
    }

    /**
     * The feedback types from the backend (stored by handle()), or the stored ones when it cannot
     * be reached. An empty list is not posted (the screen selects the first type).
     */
    fun loadFeedBackTypes() {
        val repo = RepoCommon(selectedMall)
        scope.launch(Dispatchers.IO) {
            val result = handle(repo.loadFeedbackTypes())?.takeIf { it.isNotEmpty() }
                    ?: repoLocal.loadData(FeedBackType::class.java).takeIf { it.isNotEmpty() }
            result?.let { feedTypesLife.postValue(it) }
        }
    }

    /**
     * Sends the push token with the device and user ids. Nothing is posted: MainActivity answers
     * SEND_TOKEN by calling this again.
     */
    fun sendFcmToken(token: String?) {
        if (token == null) return
        val repo = RepoUser(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId)
            handle(repo.sendPushToken(info, token))
        }
    }
}
