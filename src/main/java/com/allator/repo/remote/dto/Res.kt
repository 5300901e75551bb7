package com.allator.repo.remote.dto

class Res {
    var result: Int = 0
}
