/*
 * Maps the "available_favorite" table, whose only column is the id primary key.
 */
package com.allator.data.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "available_favorite")
class AvailableFavorite : Storable {
    @DatabaseField(id = true)
    var id: Int = 0
}
