package com.allator.logic

import android.os.Bundle
import com.allator.data.selectedMall
import com.allator.data.beans.Favorite
import com.allator.data.beans.Place
import com.allator.data.beans.PlaceType
import com.allator.data.events.BaseEvent
import com.allator.data.events.EventEnum
import com.allator.repo.RepoCommon
import com.allator.repo.RepoPlace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class VmPlaces : VmBase() {
    val placeLife = SingleLiveEvent<Place?>()
    val placesLife = SingleLiveEvent<List<Place>>()
    val favsLife = SingleLiveEvent<List<Favorite>>()
    val searchLife = SingleLiveEvent<List<Place>>()
    val placeTypesLife = SingleLiveEvent<List<PlaceType>>()

    /**
     * The stored places; when none are stored yet they are loaded from the backend first (handle()
     * stores them).
     */
    private suspend fun storedPlaces(): List<Place> {
        val places = repoLocal.loadData(Place::class.java)
        if (places.isNotEmpty()) return places
        handle(RepoPlace(selectedMall).loadPlaces())
        return repoLocal.loadData(Place::class.java)
    }

    /**
     * The place with this id, or null when there is none (posted too, so the screen can go on).
     */
    fun loadPlace(placeId: Int) {
        scope.launch(Dispatchers.IO) {
            val place = repoLocal.loadData(placeId, Place::class.java)
                    ?: storedPlaces().firstOrNull { it.id == placeId }
            placeLife.postValue(place)
        }
    }

    /**
     * The place with this title (the adapters send titles); nothing is posted when none has it.
     */
    fun loadPlace(title: String?) {
        if (title == null) return
        scope.launch(Dispatchers.IO) {
            val place = repoLocal.loadData("title", title, Place::class.java).firstOrNull()
                    ?: storedPlaces().firstOrNull { it.title == title }
            place?.let { placeLife.postValue(it) }
        }
    }

    /**
     * All places (catId 0) or those of one category.
     */
    fun loadPlaces(catId: Int) {
        scope.launch(Dispatchers.IO) {
            val places = storedPlaces()
            placesLife.postValue(ArrayList(if (catId > 0) places.filter { it.cats?.contains(catId) == true } else places))
        }
    }

    fun loadPlacesOfType(typeId: Int) {
        scope.launch(Dispatchers.IO) {
            val places = storedPlaces().filter { it.typeId == typeId }
            placesLife.postValue(ArrayList(places))
        }
    }

    /**
     * The stored place types, or the backend's when none are stored (handle() stores them).
     */
    fun loadPlaceTypes() {
        scope.launch(Dispatchers.IO) {
            var types = repoLocal.loadData(PlaceType::class.java)
            if (types.isEmpty()) {
                types = handle(RepoCommon(selectedMall).loadPlaceTypes()) ?: listOf()
            }
            placeTypesLife.postValue(ArrayList(types))
        }
    }

    /**
     * Places whose title contains the text.
     */
    fun search(query: String) {
        scope.launch(Dispatchers.IO) {
            val places = repoLocal.search("title", query, Place::class.java)
            searchLife.postValue(ArrayList(places))
        }
    }

    /**
     * Stores the place's changed fields (its favorite flag).
     */
    fun updatePlace(place: Place) {
        scope.launch(Dispatchers.IO) {
            repoLocal.updateData(place, Place::class.java)
        }
    }

    /**
     * Likes a place; ADD_FAV with the row's "pos" follows success.
     */
    fun addUserFav(placeId: Int, pos: Int) {
        val repo = RepoPlace(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId) ?: return@launch
            val result = handle(repo.addUserFav(placeId, info))
            if (result?.result == 1) {
                val bundle = Bundle()
                bundle.putInt("pos", pos)
                EventBus.getDefault().post(BaseEvent(EventEnum.ADD_FAV, bundle))
            }
        }
    }

    /**
     * Dislikes a place (it leaves the liked ones); REM_FAV with the row's "pos" follows success.
     */
    fun addUserDisliked(placeId: Int, pos: Int) {
        val repo = RepoPlace(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId) ?: return@launch
            val result = handle(repo.addUserDislike(placeId, info))
            if (result?.result == 1) {
                val bundle = Bundle()
                bundle.putInt("pos", pos)
                EventBus.getDefault().post(BaseEvent(EventEnum.REM_FAV, bundle))
            }
        }
    }

    /**
     * The user's liked places (Favorite ids are place ids).
     */
    fun loadUserFavs() {
        val repo = RepoPlace(selectedMall)
        scope.launch(Dispatchers.IO) {
            val info = repoLocal.loadUserInfo(devId) ?: return@launch
            val result = handle(repo.loadUserFavs(info), true)
            result?.let { favsLife.postValue(it) }
        }
    }

    /**
     * Reloads the liked places after a LOAD_ACCEPTED; same as loadUserFavs.
     */
    fun loadFavs() = loadUserFavs()
}
