/*
 * Encodes a nullable Date as one long and a nullable Int list as a length-prefixed run of ints.
 */
package com.allator.data.beans

import android.os.Parcel
import java.util.Date

// Small helpers shared by the hand-written Parcelable beans.

internal fun Parcel.writeDate(date: Date?) = writeLong(date?.time ?: Long.MIN_VALUE)

/**
 * Long.MIN_VALUE marks null, so a Date at exactly that instant would read back as null.
 */
internal fun Parcel.readDate(): Date? = readLong().let { if (it == Long.MIN_VALUE) null else Date(it) }

internal fun Parcel.writeIntList(list: List<Int>?) {
    if (list == null) {
        writeInt(-1)
    } else {
        writeInt(list.size)
        list.forEach { writeInt(it) }
    }
}

internal fun Parcel.readIntList(): MutableList<Int>? {
    val size = readInt()
    if (size < 0) return null
    return MutableList(size) { readInt() }
}
