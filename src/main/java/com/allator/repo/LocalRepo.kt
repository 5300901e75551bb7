/*
 * Keeps the app's local data by wrapping DaoUtils reads and writes for Storable entities. Around
 * each call it converts list fields the database can't hold into packed strings or float byte
 * arrays: preProcess runs before a write and postProcess after a read. A Preferences object shared
 * through the companion and created by initPrefs holds the mall list, mall id, user info and
 * per-mall map validators. While it is null, most methods that use it skip that part or fall back,
 * but readMalls and markMapLoaded throw. checkStatus compares a server Status with stored row 1,
 * clears outdated tables and returns the sections to reload, and updateStatus then marks each
 * reloaded section done.
 */
package com.allator.repo

import android.content.Context
import android.util.Log
import com.chibatching.kotpref.Kotpref
import com.chibatching.kotpref.gsonpref.gson
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.allator.data.floorCount
import com.allator.data.selectedMall
import com.allator.data.beans.AMap
import com.allator.data.beans.AvailableMall
import com.allator.data.beans.Bonus
import com.allator.data.beans.BonusDetails
import com.allator.data.beans.Child
import com.allator.data.beans.DiscountCard
import com.allator.data.beans.ImgUrl
import com.allator.data.beans.Manager
import com.allator.data.beans.MapValidator
import com.allator.data.beans.NewsDetails
import com.allator.data.beans.Offer
import com.allator.data.beans.OfferCategory
import com.allator.data.beans.OfferDetails
import com.allator.data.beans.Place
import com.allator.data.beans.PlaceCategory
import com.allator.data.beans.PlaceDetails
import com.allator.data.beans.PlaceMap
import com.allator.data.beans.Point
import com.allator.data.beans.Status
import com.allator.data.beans.Storable
import com.allator.data.beans.UserInfo
import com.allator.repo.local.DaoUtils
import java.nio.ByteBuffer
import java.util.StringTokenizer

class LocalRepo {

  /**
   * Log tag, taken from the class's simple name.
   */
  val TAG = LocalRepo::class.simpleName

  /**
   * Reads every row of clazz and unpacks it with the list postProcess, which only changes Place
   * and Offer; other types come back as read.
   */
  suspend fun <T : Storable> loadData(clazz: Class<T>): List<T> {
    val list = DaoUtils.readEntities(clazz)
    postProcess(list, clazz)
    return list
  }

  /**
   * Same unpacking, limited to the rows DaoUtils.readEntitiesForEq returns for field equal to
   * value.
   */
  suspend fun <T : Storable> loadData(
    field: String,
    value: Any?,
    clazz: Class<T>,
  ): List<T> {
    val list = DaoUtils.readEntitiesForEq(field, value, clazz)
    postProcess(list, clazz)
    return list
  }

  /**
   * Uses the single-item postProcess, which also rebuilds DiscountCard, OfferDetails and
   * NewsDetails fields; a missing row returns null without processing.
   */
  suspend fun <T : Storable> loadData(id: Int, clazz: Class<T>): T? {
    val entity = DaoUtils.readEntity(id, clazz)
    if (entity != null) {
      postProcess(entity, clazz)
    }
    return entity
  }

  suspend fun <T : Storable> writeDataList(
    data: List<T>,
    clazz: Class<T>,
  ) {
    // Packing must come first, because the store writes the packed columns such as categories and
    // packedCats rather than the list fields.
    preProcess(data, clazz)
    DaoUtils.storeEntities(data, clazz)
  }

  suspend fun <T : Storable> writeDataListSmart(
    data: List<T>,
    field: String,
    fval: Any?,
    clazz: Class<T>,
  ) {
    // Packs the list, then passes field and fval to DaoUtils.storeEntitiesSmart unchanged.
    preProcess(data, clazz)
    DaoUtils.storeEntitiesSmart(data, field, fval, clazz)
  }

  suspend fun <T : Storable> writeData(
    data: T,
    clazz: Class<T>,
  ) {
    preProcess(data, clazz)
    // Differs from updateData only in the last storeEntity argument, false here and true there.
    DaoUtils.storeEntity(data, clazz, false)
  }

  suspend fun writePlaceMap(data: PlaceMap, updatedOnly: Boolean) {
    // Turns coords into dbcoords bytes before storing; updatedOnly goes to DaoUtils.storePlaceMap
    // as given.
    preProcess(data, PlaceMap::class.java)
    DaoUtils.storePlaceMap(data, updatedOnly)
  }

  suspend fun <T : Storable> updateData(
    data: T,
    clazz: Class<T>,
  ) {
    preProcess(data, clazz)
    DaoUtils.storeEntity(data, clazz, true)
  }

  suspend fun <T : Storable> search(
    field: String,
    query: String,
    clazz: Class<T>,
  ): List<T> {
    val list = DaoUtils.search(field, query, clazz)
    postProcess(list, clazz)
    return list
  }

  suspend fun <T> clearData(clazz: Class<T>) {
    // Clears the whole table for clazz with no pre- or post-processing.
    DaoUtils.clearEntity(clazz)
  }

  suspend fun <T : Storable> removeData(
    data: T,
    clazz: Class<T>,
  ) {
    DaoUtils.removeEntity(data, clazz)
  }

  fun clearPrefs() {
    // The instance is shared by all LocalRepo objects; until initPrefs runs again, readMalls and
    // markMapLoaded throw and the other preference reads fall back.
    preferences = null
  }

fun writeMalls(malls: List<AvailableMall>) {
  preferences?.mallsList = malls.toMutableList()
}
fun readMalls(): List<AvailableMall> {
  // The !! throws NullPointerException if initPrefs never ran or clearPrefs was called.
  return preferences!!.mallsList
}

fun loadMallId(): Int {
  // Gives -1 when preferences are not set up.
  return preferences?.mallId ?: -1
}

  fun storeMallId(id: Int) {
    preferences?.mallId = id
  }

fun loadFloorTitles(): List<String> {
  // здесь у AMap в поле floor еще в десяток раз больше записан ID малла!
  val maps =  DaoUtils.readEntities(AMap::class.java)
  // Integer division: with selectedMall.mallId 3, a map whose floor is 32 gives 32 / 10 = 3 and is
  // kept, while floor 41 gives 4 and is dropped.
  return maps.filter { (it.floor / 10) == selectedMall.mallId }.map { it.title }
}

fun loadFloorTitlesSingleMall(): List<String> {
  val maps =  DaoUtils.readEntities(AMap::class.java)
  // Returns the title of every stored AMap, with no mall filter.
  return maps.map { it.title }
}



  /**
   * Tries preferences first, then the database by devId, and caches a database hit into
   * preferences. Children and manager are always reloaded from the database, so they reflect the
   * Child table and Manager row 1 rather than the cached copy.
   */
  fun loadUserInfo(
    devId: String
  ): UserInfo? {
    var uinfo = preferences?.loadUserInfo()
    Log.i(TAG, "uinfo from preefs= $uinfo")
    if (uinfo == null) {
      uinfo = DaoUtils.readEntity(devId, UserInfo::class.java)
      Log.i(TAG, "uinfo from db= $uinfo")
      uinfo?.let {
        preferences?.userInfo = it
      }
    }
    uinfo?.let {
      // Takes all Child rows, with no filter by user.
      it.children = DaoUtils.readEntities(Child::class.java)
      it.manager = DaoUtils.readEntity(
        1,
        Manager::class.java
      )
    }
    return uinfo
  }

  /**
   * The manager is given id 1 because loadUserInfo reads it back by that id; children are stored
   * as separate rows.
   */
  fun storeUserInfo(userInfo: UserInfo) {
    preferences?.userInfo = userInfo
    userInfo.children?.let {
      DaoUtils.storeEntities(
        it,
        Child::class.java
      )
    }
    userInfo.manager?.let {
      it.id = 1
      DaoUtils.storeEntity(
        it,
        Manager::class.java, false
      )
    }
  }

  /**
   * Clears the user info in preferences, passing userInfo on, and removes every Child row.
   */
  suspend fun clearUserInfo(
    userInfo: UserInfo? = null
  ) {
    preferences?.clearUserInfo(userInfo)
    DaoUtils.clearEntity(Child::class.java)
  }

  /**
   * Loads Status row 1, or builds one with isHideMaster true, sets the done flag for tag and
   * writes the row back. Errors only go to Crashlytics and the log, so a failed write leaves the
   * flag unset and the next checkStatus asks for that section again.
   */
  suspend fun updateStatus(tag: Status.TAG) {
    try {
      val stat = loadData(1, Status::class.java) ?: Status().apply {
        id = 1
        isHideMaster = true
      }
      when (tag) {
        Status.TAG.PLACE_CATEGORY -> {
          stat.isPlacecatUpdatedDone = true
          Log.i(TAG, "setPlacecatUpdatedDone")
        }
        Status.TAG.OFFERS -> {
          stat.isOffersUpdatedDone = true
          Log.i(TAG, "setOffersUpdatedDone")
        }
        Status.TAG.PLACES -> {
          stat.isPlacesUpdatedDone = true
          Log.i(TAG, "setPlacesUpdatedDone")
        }
        Status.TAG.GEOMES -> {
          stat.isGeomesUpdatedDone = true
          Log.i(TAG, "setGeomesUpdatedDone")
        }
        Status.TAG.BONUS -> {
          stat.isBonusUpdatedDone = true
          Log.i(TAG, "setBonusUpdatedDone")
        }
        Status.TAG.FLOOR1 -> {
          stat.isMap1UpdatedDone = true
          Log.i(TAG, "setMap1UpdatedDone")
        }
        Status.TAG.FLOOR2 -> {
          stat.isMap2UpdatedDone = true
          Log.i(TAG, "setMap2UpdatedDone")
        }
        Status.TAG.FLOOR3 -> {
          stat.isMap3UpdatedDone = true
          Log.i(TAG, "setMap3UpdatedDone")
        }
        Status.TAG.FLOOR4 -> {
          stat.isMap4UpdatedDone = true
          Log.i(TAG, "setMap4UpdatedDone")
        }
        Status.TAG.FLOOR5 -> {
          stat.isMap5UpdatedDone = true
          Log.i(TAG, "setMap5UpdatedDone")
        }
        Status.TAG.FLOOR6 -> {
          stat.isMap6UpdatedDone = true
          Log.i(TAG, "setMap6UpdatedDone")
        }
        Status.TAG.FLOOR7 -> {
          stat.isMap7UpdatedDone = true
          Log.i(TAG, "setMap7UpdatedDone")
        }
        else -> {
        }
      }
      // Tags without a branch, such as PLACE_TYPE, still rewrite the row unchanged.
      writeData(stat, Status::class.java)
      Log.i(TAG, "status for ${tag.name} is updated")
    } catch (e: Exception) {
      FirebaseCrashlytics.getInstance().recordException(e)
      Log.e(TAG, e.message, e)
    }
  }

  /**
   * With no stored row, every tag is returned. Otherwise a section is kept only when its stored
   * timestamp is non-null, not older than the one in newStatus, and its done flag is set. A kept
   * section carries its done flag into newStatus; any other section has its cached rows cleared
   * and its tag added. On an exception, the set built so far is returned and newStatus may be
   * unwritten.
   */
  suspend fun checkStatus(newStatus: Status): Set<Status.TAG> {
    val result = mutableSetOf<Status.TAG>()
    try {
      val oldStat = loadData(1, Status::class.java)
      // Id 1 makes the write replace the single status row that loadData(1, ...) reads.
      newStatus.id = 1
      if (oldStat == null) {
        // без предыдущего статуса всё нужно обновить
        result.addAll(Status.TAG.values())
      } else {
        FirebaseCrashlytics.getInstance()
          .recordException(Exception("old status is not null"))
        // флаг мастера берём из старого статуса
        newStatus.isHideMaster = oldStat.isHideMaster
        Log.i(TAG, "old status exists")
        // For example, a stored placecatUpd of 5 against a new 7 fails the check, so place
        // categories are cleared and PLACE_CATEGORY is returned.
        if (oldStat.placecatUpd != null && oldStat.placecatUpd!! >= newStatus.placecatUpd
            && oldStat.isPlacecatUpdatedDone
        ) {
          newStatus.isPlacecatUpdatedDone = true
        } else {
          clearData(PlaceCategory::class.java)
          result.add(Status.TAG.PLACE_CATEGORY)
          Log.i(TAG, "place categories have to be reloaded")
        }
        if (oldStat.offersUpdated != null && oldStat.offersUpdated!! >= newStatus.offersUpdated
            && oldStat.isOffersUpdatedDone
        ) {
          newStatus.isOffersUpdatedDone = true
        } else {
          result.add(Status.TAG.OFFERS)
          clearData(OfferDetails::class.java)
          Log.i(TAG, "offers have to be reloaded")
        }
        if (oldStat.mapUpdated != null && oldStat.mapUpdated!! >= newStatus.mapUpdated
            && oldStat.isPlacesUpdatedDone
        ) {
          newStatus.isPlacesUpdatedDone = true
        } else {
          clearData(Place::class.java)
          clearData(PlaceDetails::class.java)
          result.add(Status.TAG.PLACES)
          Log.i(TAG, "places have to be reloaded")
        }
        if (oldStat.bonusUpdated != null && oldStat.bonusUpdated!! >= newStatus.bonusUpdated
            && oldStat.isBonusUpdatedDone
        ) {
          newStatus.isBonusUpdatedDone = true
        } else {
          result.add(Status.TAG.BONUS)
          clearData(Bonus::class.java)
          clearData(BonusDetails::class.java)
          Log.i(TAG, "bonuses have to be reloaded")
        }
        if (oldStat.mapFloor1 != null && oldStat.mapFloor1!! >= newStatus.mapFloor1 && oldStat.isMap1UpdatedDone) {
          newStatus.isMap1UpdatedDone = true
        } else {
          result.add(Status.TAG.FLOOR1)
          // Floor 1 is always checked; removeIf deletes AMap rows whose floor field equals the
          // floor number.
          DaoUtils.removeIf("floor", 1, AMap::class.java)
          Log.i(TAG, "map on the floor 1 has to be reloaded")
        }
        // Floors 2 to 7 are reconsidered only when their tag's ordinal is below floorCount; any
        // other floor is marked done without comparing timestamps, so it is never returned. The
        // inner test is the negation of the floor 1 condition.
        if (Status.TAG.FLOOR2.ordinal < floorCount && (oldStat.mapFloor2 == null || oldStat.mapFloor2!! < newStatus.mapFloor2 || !oldStat.isMap2UpdatedDone)) {
          result.add(Status.TAG.FLOOR2)
          DaoUtils.removeIf("floor", 2, AMap::class.java)
          Log.i(TAG, "map on the floor 2 has to be reloaded")
        } else {
          newStatus.isMap2UpdatedDone = true
        }
        if (Status.TAG.FLOOR3.ordinal < floorCount && (oldStat.mapFloor3 == null || oldStat.mapFloor3!! < newStatus.mapFloor3 || !oldStat.isMap3UpdatedDone)) {
          result.add(Status.TAG.FLOOR3)
          DaoUtils.removeIf("floor", 3, AMap::class.java)
          Log.i(TAG, "map on the floor 3 has to be reloaded")
        } else {
          newStatus.isMap3UpdatedDone = true
        }
        if (Status.TAG.FLOOR4.ordinal < floorCount && (oldStat.mapFloor4 == null || oldStat.mapFloor4!! < newStatus.mapFloor4 || !oldStat.isMap4UpdatedDone)) {
          result.add(Status.TAG.FLOOR4)
          DaoUtils.removeIf("floor", 4, AMap::class.java)
          Log.i(TAG, "map on the floor 4 has to be reloaded")
        } else {
          newStatus.isMap4UpdatedDone = true
        }
        if (Status.TAG.FLOOR5.ordinal < floorCount && (oldStat.mapFloor5 == null || oldStat.mapFloor5!! < newStatus.mapFloor5 || !oldStat.isMap5UpdatedDone)) {
          result.add(Status.TAG.FLOOR5)
          DaoUtils.removeIf("floor", 5, AMap::class.java)
          Log.i(TAG, "map on the floor 5 has to be reloaded")
        } else {
          newStatus.isMap5UpdatedDone = true
        }
        if (Status.TAG.FLOOR6.ordinal < floorCount && (oldStat.mapFloor6 == null || oldStat.mapFloor6!! < newStatus.mapFloor6 || !oldStat.isMap6UpdatedDone)) {
          result.add(Status.TAG.FLOOR6)
          DaoUtils.removeIf("floor", 6, AMap::class.java)
          Log.i(TAG, "map on the floor 6 has to be reloaded")
        } else {
          newStatus.isMap6UpdatedDone = true
        }
        if (Status.TAG.FLOOR7.ordinal < floorCount && (oldStat.mapFloor7 == null || oldStat.mapFloor7!! < newStatus.mapFloor7 || !oldStat.isMap7UpdatedDone)) {
          result.add(Status.TAG.FLOOR7)
          DaoUtils.removeIf("floor", 7, AMap::class.java)
          Log.i(TAG, "map on the floor 7 has to be reloaded")
        } else {
          newStatus.isMap7UpdatedDone = true
        }
      }
      // Written in both branches; sections returned for reload keep whatever done flags newStatus
      // arrived with until updateStatus sets them.
      writeData(newStatus, Status::class.java)
      Log.i(TAG, "new status object is written but substatuses perhaps are not")
    } catch (e: Exception) {
      FirebaseCrashlytics.getInstance().recordException(e)
    }
    return result
  }

  /**
   * The list version handles only Place and Offer; other types pass through unchanged.
   */
  fun <T : Storable> postProcess(
    list: List<T>,
    clazz: Class<T>,
  ) {
    when (clazz) {
      Place::class.java -> {
        list.forEach { item ->
          val cats = mutableListOf<Int>()
          val place = item as Place
          // категории хранятся строкой через запятую
          val packed = place.categories
          // StringTokenizer skips empty tokens, so "4,9," gives [4, 9]; a non-numeric token makes
          // toInt throw, and nothing here catches it.
          val tokenizer = StringTokenizer(packed, ",")
          while (tokenizer.hasMoreTokens()) {
            cats += tokenizer.nextToken().toInt()
          }
          place.cats = cats
        }
      }
      Offer::class.java -> {
        list.forEach { item ->
          val offer = item as Offer
          // Offers without packedCats are skipped. Parsed ids are appended to any existing
          // categories list, each as an OfferCategory built from the id alone.
          val packed = offer.packedCats ?: return@forEach
          var cats = offer.categories
          if (cats == null) {
            cats = mutableListOf()
            offer.categories = cats
          }
          val tokenizer = StringTokenizer(packed, "|")
          while (tokenizer.hasMoreTokens()) {
            cats += OfferCategory(tokenizer.nextToken().toInt())
          }
          offer.categories = cats
        }
      }
    }
  }

  /**
   * The reverse of the list postProcess for Place and Offer; unlike the single-item version it has
   * no try/catch, so an exception reaches the caller before anything is stored.
   */
  fun <T : Storable> preProcess(
    list: List<T>,
    clazz: Class<T>,
  ) {
    when (clazz) {
      Place::class.java -> {
        list.forEach { item ->
          val place = item as Place
          place.cats?.let { cats ->
            var str = ""
            // For cats [4, 9] the joined string is "4,9," and catId ends as 9, the last category;
            // postProcess reads that string back as [4, 9].
            cats.forEach {
              str += "$it,"
              place.catId = it
            }
            str.removeSuffix(",")
            place.categories = str
          }
        }
      }
      Offer::class.java -> {
        list.forEach { item ->
          val offer = item as Offer
          // Category ids are joined with "|" into packedCats; an offer with null categories keeps
          // its previous packedCats.
          offer.categories?.let { cats ->
            var str = ""
            cats.forEach { cat ->
              str += "${cat.id}|"
            }
            str.removeSuffix("|")
            offer.packedCats = str
          }
        }
      }
    }
  }

  /**
   * Unpacks Place, DiscountCard, OfferDetails, NewsDetails and Offer; any other type is left
   * unchanged.
   */
  fun <T : Storable> postProcess(
    data: T,
    clazz: Class<T>,
  ) {
    when (clazz) {
      Place::class.java -> {
        val cats = mutableListOf<Int>()
        val place = data as Place
        val tokenizer = StringTokenizer(place.categories, ",")
        while (tokenizer.hasMoreTokens()) {
          cats += tokenizer.nextToken().toInt()
        }
        place.cats = cats
      }
      DiscountCard::class.java -> {
        val dcard = data as DiscountCard
        // Each "|"-separated part becomes a Cat with that title, so a title containing "|" comes
        // back as two cats and an empty title is lost.
        val tokenizer = StringTokenizer(dcard.strcat, "|")
        val cats = mutableListOf<DiscountCard.Cat>()
        while (tokenizer.hasMoreTokens()) {
          val cat = tokenizer.nextToken()
          cats += DiscountCard.Cat().apply {
            title = cat
          }
        }
        dcard.cats = cats
      }
      OfferDetails::class.java -> {
        val details = data as OfferDetails
        // The gallery is stored as alternating url and image tokens read two at a time, so an odd
        // token count makes the second nextToken throw NoSuchElementException. catsPack is read
        // only inside this branch.
        if (details.galleryPack != null) {
          val packed = details.galleryPack
          val tokenizer = StringTokenizer(packed, "|")
          val urls = mutableListOf<ImgUrl>()
          details.gallery = urls
          while (tokenizer.hasMoreTokens()) {
            val text = tokenizer.nextToken()
            val image = tokenizer.nextToken()
            urls += ImgUrl(text, image)
          }
          if (details.catsPack != null) {
            val cats = mutableListOf<OfferCategory>()
            val tokenizer = StringTokenizer(details.catsPack, "|")
            details.cats = cats
            while (tokenizer.hasMoreTokens()) {
              val id = tokenizer.nextToken()
              // Each id is looked up in the OfferCategory table and ids with no row are skipped,
              // so cats can be shorter than the packed list.
              val cat = DaoUtils.readEntity(
                id.toInt(),
                OfferCategory::class.java
              ) ?: continue
              cats += cat
            }
          }
        }
      }
      NewsDetails::class.java -> {
        val details = data as NewsDetails
        // Same pair format and the same odd-count rule as the OfferDetails gallery.
        if (details.galleryPack != null) {
          val packed = details.galleryPack
          val tokenizer = StringTokenizer(packed, "|")
          val urls = mutableListOf<ImgUrl>()
          details.gallery = urls
          while (tokenizer.hasMoreTokens()) {
            val text = tokenizer.nextToken()
            val image = tokenizer.nextToken()
            urls += ImgUrl(text, image)
          }
        }
      }
      Offer::class.java -> {
        val offer = data as Offer
        // The bare return leaves postProcess when packedCats is null, which matches the skip in
        // the list version.
        val packed = offer.packedCats ?: return
        var cats = offer.categories
        if (cats == null) {
          cats = mutableListOf()
          offer.categories = cats
        }
        val tokenizer = StringTokenizer(packed, "|")
        while (tokenizer.hasMoreTokens()) {
          cats += OfferCategory(tokenizer.nextToken().toInt())
        }
        offer.categories = cats
      }
    }
  }

  /**
   * Packs Place, DiscountCard, OfferDetails, NewsDetails, PlaceDetails, AMap and PlaceMap. Any
   * Throwable is logged and swallowed, so the caller still stores the entity with whichever fields
   * were set before the failure.
   */
  fun <T : Storable> preProcess(
    data: T,
    clazz: Class<T>,
  ) {
    try {
      when {
        clazz == Place::class.java -> {
          val place = data as Place
          place.cats?.let { cats ->
            var str = ""
            cats.forEach {
              str += "$it,"
              place.catId = it
            }
            str.removeSuffix(",")
            place.categories = str
          }
        }
        clazz == DiscountCard::class.java -> {
          val dcard = data as DiscountCard
          var str = ""
          // Titles A and B are joined as "A|B|", which postProcess splits back into two cats.
          dcard.cats.forEach {
            str += "${it.title}|"
          }
          str.removeSuffix("|")
          dcard.strcat = str
        }
        clazz == OfferDetails::class.java -> {
          val details = data as OfferDetails
          var str = ""
          // The gallery is flattened to url|image| pairs; a null gallery still sets galleryPack to
          // an empty string.
          details.gallery?.let {
            it.forEach {
              str += "${it.url}|${it.image}|"
            }
          }
          str.removeSuffix("|")
          details.galleryPack = str
          // The reset makes the category ids start a fresh string instead of continuing the
          // gallery one.
          str = ""
          details.cats?.let { cats ->
            cats.forEach {
              str += "${it.id}|"
            }
          }
          str.removeSuffix("|")
          details.catsPack = str
        }
        clazz == NewsDetails::class.java -> {
          val details = data as NewsDetails
          var str = ""
          details.gallery?.let {
            it.forEach {
              str += "${it.url}|${it.image}|"
            }
          }
          str.removeSuffix("|")
          details.galleryPack = str
        }
        clazz == PlaceDetails::class.java -> {// общий заголовок из названий категорий
          val details = data as PlaceDetails
          details.categories?.let { cats ->
            if (cats.isNotEmpty()) {
              var str = ""
              cats.forEach {
                str += "${it.title}; "
              }
              // Cuts the final "; ", so titles A and B give "A; B"; with a null or empty list,
              // categoryTitle keeps its old value.
              str = str.substring(0, str.length - 2)
              details.categoryTitle = str
            }
          }
        }
        clazz == AMap::class.java -> {
          val amap = data as AMap
          // Each border point takes 8 bytes; see convertMapData.
          val byteArray = convertMapData(amap.borderCoords)
          Log.i(TAG, "end convert map border coords")
          amap.dbcoords = byteArray
        }
        clazz == PlaceMap::class.java -> {
          val placeMap = data as PlaceMap
          placeMap.dbcoords = convertMapData(placeMap.coords)
        }
      }
    } catch (t: Throwable) {
      Log.e(TAG, t.message, t)
    }
  }

  /**
   * Allocates size * 8 bytes, and the FloatBuffer view writes each x then y straight into that
   * array as 4-byte big-endian floats, the ByteBuffer default. Two points give 16 bytes ordered
   * x0, y0, x1, y1; an empty list gives an empty array.
   */
  fun convertMapData(mapcoords: List<Point>): ByteArray {
    val byteArray = ByteArray(mapcoords.size * 8)
    val floatBuffer = ByteBuffer.wrap(byteArray).asFloatBuffer()
    mapcoords.forEach { point ->
      floatBuffer.put(point.x)
      floatBuffer.put(point.y)
    }
    return byteArray
  }

  /**
   * Inside this method the floorCount parameter hides the imported floorCount. A floor number
   * outside 1..floorCount throws ArrayIndexOutOfBoundsException. Example: floorCount 3 with stored
   * floors [1, 3] gives [1, 0, 1], while a missing validator or unset preferences gives [0, 0, 0].
   */
  fun checkMapLoaded(
    mallId: Int,
    floorCount: Int
  ): Array<Int?> {
    var arr: Array<Int?>? = null
    // With a stored validator for this mall, the array has floorCount slots.
    // Each floor f sets slot f - 1 to 1, and other slots stay 0.
    preferences?.mapValidators?.firstOrNull { it.mallId == mallId }?.let {
      arr = arrayOfNulls<Int?>(floorCount).apply {
        indices.forEach {
          set(it, 0)
        }
      }
      it.floors.forEach { f ->
        arr!![f - 1] = 1
      } //floors нумерует с 1
    }
    if (arr == null) {
      arr = arrayOfNulls<Int?>(floorCount).apply {
        indices.forEach {
          set(it, 0)
        }
      }
    }
    return arr!!
  }

  /**
   * Adds floorNum to the mall's validator, creating one if none exists, then assigns the list back
   * to the preference property so the change is saved. validators!! throws when preferences are
   * unset. A floor may be added twice, and checkMapLoaded then just sets the same slot again.
   */
  fun markMapLoaded(mallId: Int, floorNum: Int) {
      val validators = preferences?.mapValidators
      var validator = validators?.firstOrNull { it.mallId == mallId }
      if (validator == null) {
        validator = MapValidator(mallId, mutableListOf())
        validators?.add(validator)
      }
      validator.floors.add(floorNum)
      preferences?.mapValidators = validators!!
  }

  /**
   * Holds the single Preferences instance that all LocalRepo objects share.
   */
  companion object Prefs {

    private var preferences: Preferences? = null

    /**
     * Must run before the preference-backed methods. Kotpref's Gson, lenient and using lowercase
     * underscore field names, is set on every call, but Preferences is created only once from the
     * application context, so context must be non-null on that first call.
     */
    fun initPrefs(context: Context?) {
      Kotpref.gson = GsonBuilder().setLenient()
          .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
          .create()
      if (preferences == null) {
        preferences = Preferences(context!!.applicationContext)
      }
    }
  }
}
