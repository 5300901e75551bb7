/*
 * Maps the "offer_category" table and is Serializable; the id-only constructor builds a category
 * whose title is null.
 */
package com.allator.data.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = "offer_category")
class OfferCategory() : Storable, Serializable {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var title: String? = null

    constructor(id: Int) : this() {
        this.id = id
    }
}
