package com.allator.data.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * The user's discount card. cats is stored packed as "title|title|" in strcat.
 */
@DatabaseTable(tableName = "discount_card")
class DiscountCard : Storable {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var strcat: String? = null

    var cats: List<Cat> = listOf()

    class Cat {
        var title: String? = null
    }
}
