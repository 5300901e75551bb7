/*
 * Maps the "place_type" table: an id primary key and a nullable title.
 */
package com.allator.data.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "place_type")
class PlaceType : Storable {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var title: String? = null
}
