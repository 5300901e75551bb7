package com.allator.data.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * The answer to requesting or activating a bonus: result 1 is success, activated 1 means the
 * code is already issued as transactionNum.
 */
class BonusResult() : Parcelable {
    var result: Int = 0
    var activated: Int = 0
    var transactionNum: String? = null

    constructor(parcel: Parcel) : this() {
        result = parcel.readInt()
        activated = parcel.readInt()
        transactionNum = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(result)
        parcel.writeInt(activated)
        parcel.writeString(transactionNum)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BonusResult> {
            override fun createFromParcel(parcel: Parcel) = BonusResult(parcel)
            override fun newArray(size: Int) = arrayOfNulls<BonusResult>(size)
        }
    }
}
