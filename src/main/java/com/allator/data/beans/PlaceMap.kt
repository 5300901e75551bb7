package com.allator.data.beans

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A place's outline on a floor's map. coords are packed as floats into dbcoords before storing.
 */
@DatabaseTable(tableName = "place_map")
class PlaceMap : Storable {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var placeId: Int = 0

    @DatabaseField
    var title: String? = null

    @DatabaseField
    var color: String? = null

    var coords: List<Point> = listOf()

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    var dbcoords: ByteArray? = null

    // Back-reference set before storing; transient so Gson never follows it back to the map.
    @Transient
    @DatabaseField(foreign = true)
    var map: AMap? = null
}
