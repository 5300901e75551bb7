package com.allator.data.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A shape drawn over a floor's map (corridors, halls) that is not a place.
 */
@DatabaseTable(tableName = "map_overlay")
class MapOverlay : Storable {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var title: String? = null

    @DatabaseField
    var color: String? = null

    var coords: List<Point> = listOf()

    // Back-reference set before storing; transient so Gson never follows it back to the map.
    @Transient
    @DatabaseField(foreign = true)
    var map: AMap? = null
}
