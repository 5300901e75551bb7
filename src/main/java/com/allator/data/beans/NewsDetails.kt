/*
 * Maps one news item's details to the "news_details" table.
 */
package com.allator.data.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * gallery is stored packed as "url|image|" pairs in galleryPack.
 */
@DatabaseTable(tableName = "news_details")
class NewsDetails : Storable {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var title: String? = null

    @DatabaseField
    var text: String? = null

    /**
     * gallery has no column; only galleryPack is stored, so a row read back has gallery null
     * unless something unpacks galleryPack.
     */
    var gallery: List<ImgUrl>? = null

    @DatabaseField
    var galleryPack: String? = null
}
