/*
 * A Parcelable with no table mapping; the parcel constructor reads id, title and transactionId in
 * the same order writeToParcel writes them, so both must change together.
 */
package com.allator.data.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * What the lucky wheel gave; id 0 means nothing was won.
 */
class Gift() : Parcelable {
    var id: Int = 0
    var title: String? = null
    var transactionId: Int = 0

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        title = parcel.readString()
        transactionId = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeInt(transactionId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Gift> {
            override fun createFromParcel(parcel: Parcel) = Gift(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Gift>(size)
        }
    }
}
