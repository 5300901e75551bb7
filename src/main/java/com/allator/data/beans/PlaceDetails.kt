/*
 * Maps a place's details to the "place_details" table.
 */
package com.allator.data.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A place's details. categoryTitle is joined from the categories' titles before storing.
 */
@DatabaseTable(tableName = "place_details")
class PlaceDetails : Storable {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var title: String? = null

    @DatabaseField
    var preview: String? = null

    @DatabaseField
    var phones: String? = null

    @DatabaseField
    var site: String? = null

    // HTML
    @DatabaseField
    var description: String? = null

    @DatabaseField
    var floor: Int = 0

    @DatabaseField
    var mapcode: String? = null

    /**
     * categories has no column, so only categoryTitle survives storage and a row read back has
     * categories null.
     */
    var categories: List<PlaceCategory>? = null

    @DatabaseField
    var categoryTitle: String? = null
}
