package com.allator.repo.remote.dto

class DtoReceipt {
    var id: Int = 0
}
