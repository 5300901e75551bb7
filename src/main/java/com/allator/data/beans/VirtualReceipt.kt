package com.allator.data.beans

class VirtualReceipt {
    var id: Int = 0
    var title: String? = null
}
