package com.allator.repo.remote.dto

class Id {
    var id: Int = 0
}
