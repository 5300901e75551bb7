/*
 * Maps an offer to the "offer" table and makes it a Parcelable so it can be handed between
 * screens; the class is open, so subclasses inherit both. The parcel form writes every field in a
 * fixed order that the parcel constructor reads back in the same order. Categories are kept in
 * both forms only as ids: only packedCats has a column, and the parcel carries category ids, not
 * titles.
 */
package com.allator.data.beans

import android.os.Parcel
import android.os.Parcelable
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

/**
 * An offer or a film. offerTypeId 1 is a shop offer; films show cinemaPlanThisDay instead of the
 * place title. categories is stored packed as "id|id|" in packedCats.
 */
@DatabaseTable(tableName = "offer")
open class Offer() : Storable, Parcelable {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var title: String? = null

    @DatabaseField
    var image: String? = null

    @DatabaseField
    var imagePromo: String? = null

    @DatabaseField
    var placeId: Int = 0

    @DatabaseField
    var placeTitle: String? = null

    @DatabaseField
    var offerTypeId: Int = 0

    @DatabaseField
    var cinemaPlanThisDay: String? = null

    @DatabaseField
    var periodFrom: Date? = null

    @DatabaseField
    var periodTo: Date? = null

    var categories: List<OfferCategory>? = null

    @DatabaseField
    var packedCats: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        title = parcel.readString()
        image = parcel.readString()
        imagePromo = parcel.readString()
        placeId = parcel.readInt()
        placeTitle = parcel.readString()
        offerTypeId = parcel.readInt()
        cinemaPlanThisDay = parcel.readString()
        // Dates go through writeDate and readDate, so a null period bound round-trips as null.
        periodFrom = parcel.readDate()
        periodTo = parcel.readDate()
        // Only ids cross the parcel, so each rebuilt OfferCategory has a null title; a null list
        // was written as -1 and comes back null.
        categories = parcel.readIntList()?.map { OfferCategory(it) }
        packedCats = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(image)
        parcel.writeString(imagePromo)
        parcel.writeInt(placeId)
        parcel.writeString(placeTitle)
        parcel.writeInt(offerTypeId)
        parcel.writeString(cinemaPlanThisDay)
        parcel.writeDate(periodFrom)
        parcel.writeDate(periodTo)
        parcel.writeIntList(categories?.map { it.id })
        parcel.writeString(packedCats)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Offer> {
            override fun createFromParcel(parcel: Parcel) = Offer(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Offer>(size)
        }
    }
}
