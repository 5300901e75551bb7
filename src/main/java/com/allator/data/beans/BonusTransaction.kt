/*
 * Carries one bought bonus between screens as a Parcelable; it has no table mapping. The parcel
 * constructor reads the eight fields in exactly the order writeToParcel writes them, so both must
 * change together.
 */
package com.allator.data.beans

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * A bonus the user has paid for; trNum is its code, activated > 0 once issued.
 */
class BonusTransaction() : Parcelable {
    var id: Int = 0
    var bonusId: Int = 0
    var title: String? = null
    var image: String? = null
    var placeTitle: String? = null
    var trNum: String? = null
    var activated: Int = 0
    var activatedTime: Date? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        bonusId = parcel.readInt()
        title = parcel.readString()
        image = parcel.readString()
        placeTitle = parcel.readString()
        trNum = parcel.readString()
        activated = parcel.readInt()
        // activatedTime goes through the readDate and writeDate helpers, so a null time is written
        // as Long.MIN_VALUE and read back as null.
        activatedTime = parcel.readDate()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(bonusId)
        parcel.writeString(title)
        parcel.writeString(image)
        parcel.writeString(placeTitle)
        parcel.writeString(trNum)
        parcel.writeInt(activated)
        parcel.writeDate(activatedTime)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BonusTransaction> {
            override fun createFromParcel(parcel: Parcel) = BonusTransaction(parcel)
            override fun newArray(size: Int) = arrayOfNulls<BonusTransaction>(size)
        }
    }
}
