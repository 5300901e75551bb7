package com.allator.data

import com.allator.BuildConfig

/**
 * The mall in use; MainActivity sets it at start.
 */
var selectedMall: Mall = Mall(
    "", "", BuildConfig.mallId, BuildConfig.mapExists,
    BuildConfig.databaseVersion, BuildConfig.dbName,
    BuildConfig.floorCount,
    "", "", "", "", 0.0, 0.0
)

val floorCount: Int = BuildConfig.floorCount
