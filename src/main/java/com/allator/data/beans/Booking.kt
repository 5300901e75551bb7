package com.allator.data.beans

class Booking {
    var id: Int = 0
    var title: String? = null
    // "В работе" or "Выполнен"; VmBase sorts bookings by it.
    var status: String? = null
}
