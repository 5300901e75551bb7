package com.allator.data.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

/**
 * An offer's or a film's details. gallery is stored packed as "url|image|" pairs in galleryPack
 * and cats as "id|id|" in catsPack; schedule is not stored. day1..day7 (Monday..Sunday) hold a
 * film's comma-separated start times for that weekday.
 */
@DatabaseTable(tableName = "offer_details")
class OfferDetails : Storable, Serializable {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var title: String? = null

    // HTML
    @DatabaseField
    var text: String? = null

    @DatabaseField
    var image: String? = null

    @DatabaseField
    var placeId: Int = 0

    @DatabaseField
    var placeTitle: String? = null

    @DatabaseField
    var offerTypeId: Int = 0

    @DatabaseField
    var periodFromStr: String? = null

    @DatabaseField
    var periodToStr: String? = null

    @DatabaseField
    var trailer: String? = null

    @DatabaseField
    var buylink: String? = null

    // Session purchase address with an "{id}" placeholder.
    @DatabaseField
    var buyurl: String? = null

    @DatabaseField
    var country: String? = null

    @DatabaseField
    var age: Int = 0

    @DatabaseField
    var director: String? = null

    // minutes
    @DatabaseField
    var duration: Int = 0

    @DatabaseField
    var cast: String? = null

    @DatabaseField
    var rating: Float = 0f

    @DatabaseField
    var year: Int = 0

    @DatabaseField
    var day1: String? = null

    @DatabaseField
    var day2: String? = null

    @DatabaseField
    var day3: String? = null

    @DatabaseField
    var day4: String? = null

    @DatabaseField
    var day5: String? = null

    @DatabaseField
    var day6: String? = null

    @DatabaseField
    var day7: String? = null

    var schedule: List<CinemaScheduleItem>? = null

    var gallery: List<ImgUrl>? = null

    @DatabaseField
    var galleryPack: String? = null

    var cats: List<OfferCategory>? = null

    @DatabaseField
    var catsPack: String? = null

    /** The start times for a weekday, 1 (Monday) to 7 (Sunday); null for any other number. */
    fun getDay(day: Int): String? = when (day) {
        1 -> day1
        2 -> day2
        3 -> day3
        4 -> day4
        5 -> day5
        6 -> day6
        7 -> day7
        else -> null
    }
}
