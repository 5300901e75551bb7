package com.allator.data.beans

/**
 * One floor's leg of a route. path is the JSON array of {"x":..,"y":..} the backend sends;
 * pathList is parsed from it after loading.
 */
class RoutePoint {
    var floor: Int = 0
    var path: String? = null
    var pathList: List<Point>? = null
}
