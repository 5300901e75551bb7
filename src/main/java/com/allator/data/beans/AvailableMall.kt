package com.allator.data.beans

class AvailableMall {
    var id: Int = 0
    var title: String? = null
}
