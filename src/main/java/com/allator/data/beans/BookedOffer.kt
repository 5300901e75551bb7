package com.allator.data.beans

class BookedOffer {
    var id: Int = 0
    var title: String? = null
}
