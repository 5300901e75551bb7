/*
 * A mutable pair of float coordinates; the no-argument constructor gives (0, 0).
 */
package com.allator.data.beans

class Point() {
    var x: Float = 0f
    var y: Float = 0f

    constructor(x: Float, y: Float) : this() {
        this.x = x
        this.y = y
    }
}
