package com.allator.repo.remote

/**
 * Collects request fields. api_key is always present.
 */
class ParamsBuilder(apiKey: String) {
    private lateinit var names: Array<out String>
    private val map: MutableMap<String, String> = mutableMapOf("api_key" to apiKey)

    fun names(vararg names: String): ParamsBuilder {
        // names must be called before vals, otherwise the lateinit property throws.
        this.names = names
        return this
    }

    fun vals(vararg vals: Any?): ParamsBuilder {
        // Pairs beyond the shorter list are ignored: names(a, b, c) with vals(1, 2) leaves out c.
        for (i in 0 until Math.min(names.size, vals.size)) {
            // a mall id of -1 is not sent
            if (names[i] == "mall_id")
                // A null or an Int -1 is dropped. Any other value, including a Long -1, is sent
                // as text.
                vals[i]?.let { if (it != -1) it.toString() else null }?.let { map[names[i]] = it }
            else
                vals[i]?.let { map[names[i]] = it.toString() }
        }
        // A name set twice keeps the last value.
        return this
    }

    fun get() = map
}
