package com.allator.data.beans

import android.os.Parcel
import android.os.Parcelable
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A shop, cafe or service in the mall. cats is stored packed as "id,id," in categories; catId
 * keeps the last category. favorite is 1 for a liked place, else 0.
 */
@DatabaseTable(tableName = "place")
class Place() : Storable, Parcelable {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var title: String? = null

    @DatabaseField
    var logo: String? = null

    @DatabaseField
    var floor: Int = 0

    @DatabaseField
    var mapcode: String? = null

    @DatabaseField
    var typeId: Int = 0

    @DatabaseField
    var catId: Int = 0

    @DatabaseField
    var favorite: Int = 0

    var cats: List<Int>? = null

    // Never null, so a place stored without cats still unpacks (LocalRepo.postProcess).
    @DatabaseField
    var categories: String? = ""

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        title = parcel.readString()
        logo = parcel.readString()
        floor = parcel.readInt()
        mapcode = parcel.readString()
        typeId = parcel.readInt()
        catId = parcel.readInt()
        favorite = parcel.readInt()
        cats = parcel.readIntList()
        categories = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(logo)
        parcel.writeInt(floor)
        parcel.writeString(mapcode)
        parcel.writeInt(typeId)
        parcel.writeInt(catId)
        parcel.writeInt(favorite)
        parcel.writeIntList(cats)
        parcel.writeString(categories)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Place> {
            override fun createFromParcel(parcel: Parcel) = Place(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Place>(size)
        }
    }
}
