package com.allator.repo.local

import android.content.Context
import com.allator.data.beans.PlaceMap
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import com.j256.ormlite.stmt.Where
import com.j256.ormlite.table.TableUtils
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * The local store: static calls over the Storable beans, through ORMLite. Field names passed in
 * are column names, which are the beans' field names ("floor", "placeId"; a foreign `map` is
 * "map_id"). Values always go to SQLite as bound parameters. Each bean's table is created on
 * first use.
 */
object DaoUtils {

    private var appContext: Context? = null
    private var helper: DbHelper? = null
    private val tables: MutableSet<Class<*>> = Collections.newSetFromMap(ConcurrentHashMap())

    /**
     * Opens the database for this application.
     */
    @JvmStatic
    @Synchronized
    fun initDataBaseHelper(context: Context) {
        appContext = context.applicationContext
        openHelper()
    }

    /**
     * Closes the database. A later call reopens it for the same application.
     */
    @JvmStatic
    @Synchronized
    fun releaseDataBaseHelper() {
        helper?.close()
        helper = null
        tables.clear()
    }

    @Synchronized
    private fun openHelper(): DbHelper {
        helper?.let { return it }
        val context = appContext ?: throw IllegalStateException("DaoUtils.initDataBaseHelper has not run")
        return DbHelper(context).also { helper = it }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> dao(clazz: Class<T>): Dao<T, Any> {
        val helper = openHelper()
        if (clazz !in tables) {
            TableUtils.createTableIfNotExists(helper.connectionSource, clazz)
            tables += clazz
        }
        val dao: Dao<T, *> = helper.getDao(clazz)
        return dao as Dao<T, Any>
    }

    private fun <T> Where<T, Any>.eqOrNull(field: String, value: Any?): Where<T, Any> =
        if (value == null) isNull(field) else eq(field, SelectArg(value))

    @JvmStatic
    fun <T> readEntities(clazz: Class<T>): List<T> = dao(clazz).queryForAll()

    @JvmStatic
    fun <T> readEntitiesForEq(field: String, value: Any?, clazz: Class<T>): List<T> =
        dao(clazz).queryBuilder().where().eqOrNull(field, value).query()

    @JvmStatic
    fun <T> readEntity(id: Int, clazz: Class<T>): T? = dao(clazz).queryForId(id)

    /** For beans keyed by text, such as UserInfo by its device id. */
    @JvmStatic
    fun <T> readEntity(id: String, clazz: Class<T>): T? = dao(clazz).queryForId(id)

    /** Inserts or replaces every item, in one transaction. */
    @JvmStatic
    fun <T> storeEntities(data: List<T>, clazz: Class<T>) {
        val dao = dao(clazz)
        dao.callBatchTasks {
            data.forEach { dao.createOrUpdate(it) }
        }
    }

    /**
     * Replaces the rows whose field equals fval with data, in one transaction: rows of that
     * group missing from data are removed.
     */
    @JvmStatic
    fun <T> storeEntitiesSmart(data: List<T>, field: String, fval: Any?, clazz: Class<T>) {
        val dao = dao(clazz)
        dao.callBatchTasks {
            val delete = dao.deleteBuilder()
            delete.where().eqOrNull(field, fval)
            delete.delete()
            data.forEach { dao.createOrUpdate(it) }
        }
    }

    /**
     * With update, changes the existing row only; otherwise inserts or replaces it.
     */
    @JvmStatic
    fun <T> storeEntity(data: T, clazz: Class<T>, update: Boolean) {
        val dao = dao(clazz)
        if (update) dao.update(data) else dao.createOrUpdate(data)
    }

    /**
     * With updatedOnly, changes the place's outline only when it is stored already; otherwise
     * inserts or replaces it.
     */
    @JvmStatic
    fun storePlaceMap(data: PlaceMap, updatedOnly: Boolean) {
        storeEntity(data, PlaceMap::class.java, updatedOnly)
    }

    /** The rows whose field contains query (SQL LIKE, case-insensitive for ASCII letters). */
    @JvmStatic
    fun <T> search(field: String, query: String, clazz: Class<T>): List<T> =
        dao(clazz).queryBuilder().where().like(field, SelectArg("%$query%")).query()

    @JvmStatic
    fun <T> clearEntity(clazz: Class<T>) {
        dao(clazz)
        TableUtils.clearTable(openHelper().connectionSource, clazz)
    }

    @JvmStatic
    fun <T> removeEntity(data: T, clazz: Class<T>) {
        dao(clazz).delete(data)
    }

    /** Removes the rows whose field equals value. */
    @JvmStatic
    fun <T> removeIf(field: String, value: Any?, clazz: Class<T>) {
        val delete = dao(clazz).deleteBuilder()
        delete.where().eqOrNull(field, value)
        delete.delete()
    }
}
