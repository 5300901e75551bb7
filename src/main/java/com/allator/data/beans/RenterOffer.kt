package com.allator.data.beans

class RenterOffer {
    var id: Int = 0
    var title: String? = null
}
