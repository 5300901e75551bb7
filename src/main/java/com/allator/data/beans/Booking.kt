package com.allator.data.beans

class Booking {
    // "В работе" or "Выполнен"; VmBase sorts bookings by it.
    var status: String? = null
}
