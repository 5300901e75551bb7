/*
 * A transaction_type table row whose only column is its id primary key.
 */
package com.allator.data.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "transaction_type")
class TransactionType : Storable {
    @DatabaseField(id = true)
    var id: Int = 0
}
