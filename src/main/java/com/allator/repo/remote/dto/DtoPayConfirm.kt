package com.allator.repo.remote.dto

class DtoPayConfirm {
    var result: Int = 0
}
