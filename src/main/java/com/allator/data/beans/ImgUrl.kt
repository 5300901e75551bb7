package com.allator.data.beans

import java.io.Serializable

/**
 * A gallery entry: the link it opens and the image shown.
 */
class ImgUrl() : Serializable {
    var url: String? = null
    var image: String? = null

    constructor(url: String?, image: String?) : this() {
        this.url = url
        this.image = image
    }
}
