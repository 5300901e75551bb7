/*
 * A receipt_status table row whose only column is its id primary key.
 */
package com.allator.data.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "receipt_status")
class ReceiptStatus : Storable {
    @DatabaseField(id = true)
    var id: Int = 0
}
