/*
 * Base class for repositories bound to one Mall, giving them helpers that run Retrofit calls and
 * turn the outcome into values. performCall runs a call with execute(), which blocks the calling
 * thread, and folds every outcome into Resp.Success or Resp.Error instead of throwing.
 * performByteCall returns the raw body or null. create streams an InputStream as a request body.
 */
package com.allator.repo

import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.allator.data.Mall
import com.allator.repo.remote.Resp
import java.io.InputStream
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.BufferedSink
import okio.Source
import okio.source
import retrofit2.Call

open class RemoteRepo(protected val mall: Mall) {

    protected fun <T> performCall(call: Call<T>): Resp<T> {
        try {
            val resp = call.execute()
            if (resp.isSuccessful) {
                // A successful response with no body throws here; the outer catch turns that into
                // Error(-1, url).
                return Resp.Success(resp.body()!!)
            } else {
                return when {
                    // 404, 502 and 401 keep the HTTP code and status message without reading the
                    // error body.
                    resp.code() == 404 -> Resp.Error(resp.code(), resp.message())
                    resp.code() == 502 -> Resp.Error(resp.code(), resp.message())
                    resp.code() == 401 -> Resp.Error(resp.code(), resp.message())
                    // For other failures, a missing error body is reported with code 0.
                    resp.errorBody() == null -> Resp.Error(0, "unknown error")
                    else -> try {
                        // A parsed error message comes back with code -1, so the HTTP status is
                        // lost; for example, a 500 whose body parses gives Error(-1, its text),
                        // and one that doesn't gives Error(500, "unknown error").
                        val error = GsonBuilder()
                                .create()
                                .fromJson(resp.errorBody()!!.string(), com.allator.repo.remote.dto.Error::class.java)
                                .error
                        Resp.Error(-1, error)
                    } catch (e: Throwable) {
                        Resp.Error(resp.code(), "unknown error")
                    }
                }
            }
        } catch (e: JsonParseException) {
            // Network and parsing failures both report code -1, with the request URL as the
            // message.
            return Resp.Error(-1, call.request().url.toString())
        } catch (e: Throwable) {
            return Resp.Error(-1, call.request().url.toString())
        }
    }

    /**
     * Exceptions and non-2xx responses both give null; the caller owns a returned body and must
     * close it.
     */
    protected fun performByteCall(call: Call<ResponseBody>): ResponseBody? {
        try {
            val resp = call.execute()
            if (resp.isSuccessful) {
                return resp.body()
            }
        } catch (e: Throwable) {
        }
        return null
    }

    /**
     * The stream is read while the body is being written, and then closed, so the body can be
     * written only once.
     */
    protected fun create(mediaType: MediaType, inputStream: InputStream): RequestBody {
        return object : RequestBody() {
            override fun contentType(): MediaType {
                return mediaType
            }

            /**
             * Unknown (-1): available() is only an estimate of the remaining bytes.
             */
            override fun contentLength(): Long {
                return -1
            }

            override fun writeTo(sink: BufferedSink) {
                var source: Source? = null
                try {
                    source = inputStream.source()
                    sink.writeAll(source)
                } finally {
                    // Errors on close are ignored so that they can't replace an exception thrown
                    // by writeAll.
                    runCatching { source?.close() }
                }
            }

        }
    }


}
