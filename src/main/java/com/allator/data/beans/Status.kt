/*
 * Maps the status table through ORMLite: Date columns hold the stamps for each section, with one
 * per floor from 1 to 7, and Boolean columns mark sections as loaded. The nested TAG enum names
 * the sections, and its declaration order is used by position, so FLOORn sits at ordinal n - 1.
 */
package com.allator.data.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

/**
 * The backend's last-change stamps per section, kept as the single row id 1, plus local flags
 * telling which sections finished loading since.
 */
@DatabaseTable(tableName = "status")
class Status : Storable {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var placecatUpd: Date? = null

    @DatabaseField
    var offersUpdated: Date? = null

    @DatabaseField
    var mapUpdated: Date? = null

    @DatabaseField
    var bonusUpdated: Date? = null

    /**
     * The floor stamps are numbered to match isMap1UpdatedDone through isMap7UpdatedDone and
     * FLOOR1 through FLOOR7.
     */
    @DatabaseField
    var mapFloor1: Date? = null

    @DatabaseField
    var mapFloor2: Date? = null

    @DatabaseField
    var mapFloor3: Date? = null

    @DatabaseField
    var mapFloor4: Date? = null

    @DatabaseField
    var mapFloor5: Date? = null

    @DatabaseField
    var mapFloor6: Date? = null

    @DatabaseField
    var mapFloor7: Date? = null

    @DatabaseField
    var isHideMaster: Boolean = false

    /**
     * Every Boolean here defaults to false, so a freshly constructed row reports no section as
     * done.
     */
    @DatabaseField
    var isPlacecatUpdatedDone: Boolean = false

    @DatabaseField
    var isOffersUpdatedDone: Boolean = false

    @DatabaseField
    var isPlacesUpdatedDone: Boolean = false

    @DatabaseField
    var isGeomesUpdatedDone: Boolean = false

    @DatabaseField
    var isBonusUpdatedDone: Boolean = false

    @DatabaseField
    var isMap1UpdatedDone: Boolean = false

    @DatabaseField
    var isMap2UpdatedDone: Boolean = false

    @DatabaseField
    var isMap3UpdatedDone: Boolean = false

    @DatabaseField
    var isMap4UpdatedDone: Boolean = false

    @DatabaseField
    var isMap5UpdatedDone: Boolean = false

    @DatabaseField
    var isMap6UpdatedDone: Boolean = false

    @DatabaseField
    var isMap7UpdatedDone: Boolean = false

    /**
     * Sections of the status. The floors come first so that FLOORn is entries[n - 1].
     */
    enum class TAG {
        /**
         * Ordinal 0, so floor 1; reordering these entries shifts every floor number.
         */
        FLOOR1,
        FLOOR2,
        FLOOR3,
        FLOOR4,
        FLOOR5,
        FLOOR6,
        FLOOR7,
        /**
         * The first non-floor tag, at ordinal 7, so ordinals 0 to 6 are floors.
         */
        PLACE_CATEGORY,
        PLACE_TYPE,
        OFFER_TYPE,
        OFFERS,
        PLACES,
        GEOMES,
        BONUS,
    }
}
