package com.allator.data.beans

/**
 * Marks a bean kept in the local store (DaoUtils). Its columns are the fields annotated with
 * @DatabaseField; column names are the field names, a foreign `map` field is `map_id`.
 */
interface Storable
