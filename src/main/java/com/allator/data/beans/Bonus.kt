/*
 * Maps a bonus to the "bonus" table and also makes it a Parcelable, so the same object can be
 * stored or handed between screens. The parcel constructor reads the six fields in exactly the
 * order writeToParcel writes them, so adding, removing or reordering a field means changing both
 * together. A null title, image or placeTitle survives the round trip as null.
 */
package com.allator.data.beans

import android.os.Parcel
import android.os.Parcelable
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A bonus in the list. bonusTypeId 3 is the lucky draw, 4 a lucky prize.
 */
@DatabaseTable(tableName = "bonus")
class Bonus() : Storable, Parcelable {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var title: String? = null

    @DatabaseField
    var image: String? = null

    @DatabaseField
    var placeTitle: String? = null

    @DatabaseField
    var price: Int = 0

    @DatabaseField
    var bonusTypeId: Int = 0

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        title = parcel.readString()
        image = parcel.readString()
        placeTitle = parcel.readString()
        price = parcel.readInt()
        bonusTypeId = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(image)
        parcel.writeString(placeTitle)
        parcel.writeInt(price)
        parcel.writeInt(bonusTypeId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Bonus> {
            override fun createFromParcel(parcel: Parcel) = Bonus(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Bonus>(size)
        }
    }
}
