package com.allator.data.beans

/**
 * A place the user liked (isLike true) or disliked.
 */
class Favorite {
    var id: Int = 0
    var isLike: Boolean = false
}
