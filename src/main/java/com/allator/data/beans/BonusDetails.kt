/*
 * Maps a bonus's full details to the "bonus_details" table; beyond Bonus it adds the HTML text,
 * the place id and the validity period.
 */
package com.allator.data.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

@DatabaseTable(tableName = "bonus_details")
class BonusDetails : Storable {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var title: String? = null

    // HTML
    @DatabaseField
    var text: String? = null

    @DatabaseField
    var image: String? = null

    /**
     * placeId is a plain int column, not an ORMLite foreign field, so no Place is loaded with the
     * row.
     */
    @DatabaseField
    var placeId: Int = 0

    @DatabaseField
    var placeTitle: String? = null

    @DatabaseField
    var price: Int = 0

    @DatabaseField
    var bonusTypeId: Int = 0

    @DatabaseField
    var periodFrom: Date? = null

    @DatabaseField
    var periodTo: Date? = null
}
