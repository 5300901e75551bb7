package com.allator.data.beans

class PlacePromo {
    var id: Int = 0
    var title: String? = null
}
