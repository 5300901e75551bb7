package com.allator.data.beans

class ParkingCost {
    var id: Int = 0
    var title: String? = null
}
