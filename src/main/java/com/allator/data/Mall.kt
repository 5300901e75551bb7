package com.allator.data

import com.allator.BuildConfig

/**
 * The mall the app talks to. The backend address is the "mall.server" system property when set,
 * otherwise BuildConfig.serverAddress, always with a trailing "/"; the API key is the build's.
 */
class Mall(
    val title: String,
    val appId: String,
    val mallId: Int,
    val mapExists: Boolean,
    val databaseVersion: Int,
    val dbName: String,
    val floorCount: Int,
    val crmUrl: String,
    val logo: String,
    val phone: String,
    val address: String,
    val lat: Double,
    val lon: Double,
) {
    val serverUrl: String
        get() = (System.getProperty("mall.server") ?: BuildConfig.serverAddress).let {
            if (it.endsWith("/")) it else "$it/"
        }

    val apiKey: String
        get() = BuildConfig.apiKey
}
