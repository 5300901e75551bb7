package com.allator.data.beans

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * One floor's map. borderCoords, overlay and places come from the backend; only the border is
 * kept in the table, packed as floats in dbcoords (LocalRepo.convertMapData).
 */
@DatabaseTable(tableName = "amap")
class AMap : Storable {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var floor: Int = 0

    @DatabaseField
    var title: String = ""

    var borderCoords: List<Point> = listOf()

    var overlay: List<MapOverlay> = listOf()

    var places: List<PlaceMap> = listOf()

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    var dbcoords: ByteArray? = null
}
