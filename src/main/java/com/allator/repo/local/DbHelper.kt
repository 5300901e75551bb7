package com.allator.repo.local

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.allator.BuildConfig
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource

/**
 * The app's database, BuildConfig.dbName at BuildConfig.databaseVersion. Tables are created on
 * first use by DaoUtils; a new version drops them all, since everything stored is a copy of the
 * backend's data that is loaded again.
 */
class DbHelper(context: Context) :
    OrmLiteSqliteOpenHelper(context, BuildConfig.dbName, null, BuildConfig.databaseVersion) {

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
    }

    override fun onUpgrade(
        database: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldVersion: Int,
        newVersion: Int,
    ) {
        val tables = mutableListOf<String>()
        database.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", arrayOf("table")).use { cursor ->
            while (cursor.moveToNext()) tables += cursor.getString(0)
        }
        // SQLite's own tables and Android's locale table stay.
        tables.filter { !it.startsWith("sqlite_") && it != "android_metadata" }.forEach {
            database.execSQL("DROP TABLE IF EXISTS \"" + it.replace("\"", "\"\"") + "\"")
        }
    }
}
