/*
 * Lets Retrofit turn java.util.Date parameters into text in one fixed SimpleDateFormat pattern.
 * This covers places that need a string, such as query, field, path or header values, and places
 * that need a body or part, sent as UTF-8 plain text. Returning null for any other type makes
 * Retrofit try the next factory.
 */
package com.allator.repo.remote

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date

internal class DateConverterFactory(pattern: String) : Converter.Factory() {
    private val df: SimpleDateFormat = SimpleDateFormat(pattern)
    private val MEDIA_TYPE: MediaType = "text/plain; charset=UTF-8".toMediaType()

    override fun stringConverter(type: Type, annotations: Array<Annotation>,
                                 retrofit: Retrofit): Converter<*, String>? =
            if (type == Date::class.java) {
                // SimpleDateFormat keeps mutable state, so every conversion locks the one shared
                // instance.
                Converter<Date, String> { date -> synchronized(df) { df.format(date) } }
            } else null

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>,
                                      methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? =
            if (type == Date::class.java) {
                Converter<Date, RequestBody> { date ->
                    synchronized(df) { df.format(date) }.toRequestBody(MEDIA_TYPE)
                }
            } else null
}
