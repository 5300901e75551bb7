/*
 * A plain holder for one transaction, with no database annotations.
 */
package com.allator.data.beans

import java.util.Date

class Transaction {
    var id: Int = 0
    var title: String? = null
    var amount: Int = 0
    var date: Date? = null
    var typeId: Int = 0
}
