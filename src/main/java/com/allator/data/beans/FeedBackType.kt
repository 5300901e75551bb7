/*
 * Maps the "feedback_type" table: an id primary key and a nullable title, which displays as empty
 * text when null.
 */
package com.allator.data.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "feedback_type")
class FeedBackType : Storable {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var title: String? = null

    // FeedbackFragment's ArrayAdapter shows toString().
    override fun toString(): String = title ?: ""
}
