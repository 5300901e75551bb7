package com.allator.repo.remote.dto

class FeedResp {
    var result: Int = 0
}
