/*
 * Declares the mall backend's HTTP endpoints as a Retrofit interface, and builds instances of it
 * on OkHttp with one-minute connect, read and write timeouts. Each companion factory starts from a
 * new OkHttpClient, so instances share no connection pool or dispatcher. The factories differ in
 * request logging, date handling, installed converters and base URL. Every endpoint except
 * loadMapLogo is a POST that sends a form-encoded or multipart map of string parameters, such as
 * the map ParamsBuilder produces. Each returns an unstarted Call that the caller must execute or
 * enqueue.
 */
package com.allator.repo.remote

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.allator.data.Mall
import com.allator.data.beans.AMap
import com.allator.data.beans.AvailableFavorite
import com.allator.data.beans.AvailableMall
import com.allator.data.beans.Bonus
import com.allator.data.beans.BonusCat
import com.allator.data.beans.BonusDetails
import com.allator.data.beans.BonusResult
import com.allator.data.beans.BonusTransaction
import com.allator.data.beans.BookedOffer
import com.allator.data.beans.Booking
import com.allator.data.beans.DiscountCard
import com.allator.data.beans.Favorite
import com.allator.data.beans.FeedBackType
import com.allator.data.beans.News
import com.allator.data.beans.NewsDetails
import com.allator.data.beans.Offer
import com.allator.data.beans.OfferCategory
import com.allator.data.beans.OfferDetails
import com.allator.data.beans.OfferType
import com.allator.data.beans.ParkingCost
import com.allator.data.beans.Place
import com.allator.data.beans.PlaceCategory
import com.allator.data.beans.PlaceDetails
import com.allator.data.beans.PlacePromo
import com.allator.data.beans.PlaceType
import com.allator.data.beans.ReceiptStatus
import com.allator.data.beans.RenterOffer
import com.allator.data.beans.RoutePoint
import com.allator.data.beans.ServiceData
import com.allator.data.beans.Status
import com.allator.data.beans.Transaction
import com.allator.data.beans.TransactionEvent
import com.allator.data.beans.TransactionType
import com.allator.data.beans.UserInfo
import com.allator.data.beans.VirtualReceipt
import com.allator.repo.remote.dto.DtoPayConfirm
import com.allator.repo.remote.dto.DtoReceipt
import com.allator.repo.remote.dto.FeedResp
import com.allator.repo.remote.dto.GiftResult
import com.allator.repo.remote.dto.Guest
import com.allator.repo.remote.dto.Id
import com.allator.repo.remote.dto.LoginRes
import com.allator.repo.remote.dto.Res
import com.allator.repo.remote.dto.Result
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit's create generates the implementation from these annotations. Paths have no leading
 * slash, so they resolve relative to the base URL's path: with a base path of /api/, "user/login"
 * becomes /api/user/login, while "/user/login" would replace the /api/ part.
 */
interface Api {
    companion object {
        /**
         * As an operator this can be called as Api[mall] or Api[mall, pattern]. A null dateFormat
         * falls back to the pattern without zone or fraction; Gson writes Date fields with the
         * chosen pattern and tries it first when reading them.
         */
        operator fun get(mall: Mall, dateFormat: String? = null): Api {
            val logging = HttpLoggingInterceptor()
            // BASIC logs only the request line and the response code, size and duration, never
            // headers or bodies.
            logging.level = HttpLoggingInterceptor.Level.BASIC

            // The logger is added as an application interceptor, so it logs once per call even
            // when OkHttp follows redirects.
            val httpClient = OkHttpClient().newBuilder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .addInterceptor(logging)
                    .build()

            // LOWER_CASE_WITH_UNDERSCORES maps a field such as serverUrl to the JSON key
            // server_url in both directions, unless the field has its own @SerializedName.
            val gson = GsonBuilder()
                    .setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .setDateFormat(dateFormat ?: "yyyy-MM-dd'T'HH:mm:ss")
                    .create()

            // Retrofit asks converter factories in the order they are added. Scalars comes first
            // so String and primitive types are handled as plain text: the Call<String> of
            // sendPushToken, and every String value of a @PartMap. Gson accepts any type, so
            // placed first it would send a part value abc as the JSON text "abc" with quotes. If
            // serverUrl has a path, it must end in "/" or baseUrl throws IllegalArgumentException.
            return Retrofit.Builder()
                    .client(httpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(mall.serverUrl)
                    .build()
                    .create(Api::class.java)
        }

        /**
         * Uses the same timeouts, naming policy, date pattern and converters as get, but adds no
         * logging interceptor, so calls made through it write nothing to the log.
         */
        fun get4Binary(mall: Mall, dateFormat: String? = null): Api {
            val httpClient = OkHttpClient().newBuilder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build()

            val gson = GsonBuilder()
                    .setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .setDateFormat(dateFormat ?: "yyyy-MM-dd'T'HH:mm:ss")
                    .create()

            return Retrofit.Builder()
                    .client(httpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(mall.serverUrl)
                    .build()
                    .create(Api::class.java)
        }

        /**
         * Unlike get, the date pattern here cannot be chosen. GsonUTCDateAdapter is registered for
         * java.util.Date, so Date fields in responses are decoded through that adapter.
         */
        fun get4Trans(mall: Mall): Api {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BASIC

            val httpClient = OkHttpClient().newBuilder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .addInterceptor(logging)
                    .build()

            val gson = GsonBuilder()
                    .setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .registerTypeAdapter(Date::class.java, GsonUTCDateAdapter())
                    .create()

            return Retrofit.Builder()
                    .client(httpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(mall.serverUrl)
                    .build()
                    .create(Api::class.java)
        }

        /**
         * Adds no converter factories and no logging. Only methods whose result Retrofit handles
         * itself can be called on this instance, here the ResponseBody of loadMapLogo. Any other
         * method throws IllegalArgumentException when first invoked, because no converter exists
         * for its return type.
         */
        fun get(): Api {
            val httpClient = OkHttpClient().newBuilder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build()

            // This fixed base URL matters only for a relative @Url value; an absolute URL passed
            // to loadMapLogo replaces it entirely.
            return Retrofit.Builder()
                    .client(httpClient)
                    .baseUrl("https://server.example")
                    .build()
                    .create(Api::class.java)
        }
    }

    @POST("service/data")
    @FormUrlEncoded
    fun loadServiceData(@FieldMap map: Map<String, String?>): Call<ServiceData>

    @POST("service/status")
    @FormUrlEncoded
    fun loadStatus(@FieldMap map: Map<String, String?>): Call<Status>

    @GET
    @Streaming
    fun loadMapLogo(@Url url: String): Call<ResponseBody>

    /**
     * The scalars converter decodes Call<String>, giving the raw response text with no JSON
     * parsing.
     */
    @POST("user/sendtoken")
    @FormUrlEncoded
    fun sendPushToken(@FieldMap map: Map<String, String?>): Call<String>

    @POST("user/login")
    @FormUrlEncoded
    fun login(@FieldMap map: Map<String, String?>): Call<LoginRes>

    @POST("user/registration")
    @FormUrlEncoded
    fun register(@FieldMap map: Map<String, String?>): Call<Result>

    @POST("user/password/restore")
    @FormUrlEncoded
    fun restorePassword(@FieldMap map: Map<String, String?>): Call<Result>

    @POST("user/guest")
    @FormUrlEncoded
    fun createGuest(@FieldMap map: Map<String, String?>): Call<Guest>

    @POST("user/account")
    @FormUrlEncoded
    fun loadAccount(@FieldMap map: Map<String, String?>): Call<UserInfo>

    @POST("user/account/update")
    @Multipart
    fun updateAccount(@PartMap map: Map<String, String?>, @Part image: MultipartBody.Part): Call<Result>

    /**
     * The response is a JSON object of objects with integer leaves: {"x":{"y":1}} yields key x
     * mapped to a map of y to 1.
     */
    @POST("user/subscription/get")
    @FormUrlEncoded
    fun loadUserSubscriptions(@FieldMap map: Map<String, String?>): Call<Map<String, Map<String, Int>>>

    @POST("user/subscription/update")
    @FormUrlEncoded
    fun updateUserSubscription(@FieldMap map: Map<String, String?>): Call<Result>

    @POST("place/fav/list")
    @FormUrlEncoded
    fun loadAvailableFavs(@FieldMap map: Map<String, String?>): Call<List<AvailableFavorite>>

    @POST("place/fav/add")
    @FormUrlEncoded
    fun addUserFav(@FieldMap map: Map<String, String?>): Call<Result>

    @POST("place/fav/user")
    @FormUrlEncoded
    fun loadUserFavs(@FieldMap map: Map<String, String?>): Call<List<Favorite>>

    @POST("place/dislike/add")
    @FormUrlEncoded
    fun addUserDislike(@FieldMap map: Map<String, String?>): Call<Result>

    @POST("place/dislike/user")
    @FormUrlEncoded
    fun loadUserDisliked(@FieldMap map: Map<String, String?>): Call<List<Favorite>>

    @POST("user/card/get")
    @FormUrlEncoded
    fun loadCard(@FieldMap map: Map<String, String?>): Call<DiscountCard>

    @POST("transaction/event/list")
    @FormUrlEncoded
    fun loadTransactionEvents(@FieldMap map: Map<String, String?>): Call<List<TransactionEvent>>

    @POST("transaction/list")
    @FormUrlEncoded
    fun loadTransactions(@FieldMap map: Map<String, String?>): Call<List<Transaction>>

    @POST("transaction/type/list")
    @FormUrlEncoded
    fun loadTransactionTypes(@FieldMap map: Map<String, String?>): Call<List<TransactionType>>

    @POST("place/map")
    @FormUrlEncoded
    fun loadMap(@FieldMap map: Map<String, String?>): Call<AMap>

    @POST("place/category/list")
    @FormUrlEncoded
    fun loadPlaceCats(@FieldMap map: Map<String, String?>): Call<List<PlaceCategory>>

    @POST("place/type/list")
    @FormUrlEncoded
    fun loadPlaceTypes(@FieldMap map: Map<String, String?>): Call<List<PlaceType>>

    @POST("place/list")
    @FormUrlEncoded
    fun loadPlaces(@FieldMap map: Map<String, String?>): Call<List<Place>>

    @POST("place/get")
    @FormUrlEncoded
    fun loadPlaceDetails(@FieldMap map: Map<String, String?>): Call<PlaceDetails>

    @POST("place/rate")
    @FormUrlEncoded
    fun setRating(@FieldMap map: Map<String, String?>): Call<Result>

    @POST("place/route/get")
    @FormUrlEncoded
    fun loadRoute(@FieldMap map: Map<String, String?>): Call<List<RoutePoint>>

    @POST("place/mall/list")
    @FormUrlEncoded
    fun loadMallsList(@FieldMap map: Map<String, String?>): Call<List<AvailableMall>>

    @POST("news/list")
    @FormUrlEncoded
    fun loadNews(@FieldMap map: Map<String, String?>): Call<List<News>>

    @POST("news/get")
    @FormUrlEncoded
    fun loadNewsDetails(@FieldMap map: Map<String, String?>): Call<NewsDetails>

    @POST("offer/list")
    @FormUrlEncoded
    fun loadOffers(@FieldMap map: Map<String, String?>): Call<List<Offer>>

    @POST("offer/get")
    @FormUrlEncoded
    fun loadOfferDetails(@FieldMap map: Map<String, String?>): Call<OfferDetails>

    @POST("offer/category/list")
    @FormUrlEncoded
    fun loadOfferCats(@FieldMap map: Map<String, String?>): Call<List<OfferCategory>>

    @POST("offer/type/list")
    @FormUrlEncoded
    fun loadOfferTypes(@FieldMap map: Map<String, String?>): Call<List<OfferType>>

    @POST("request/type/list")
    @FormUrlEncoded
    fun loadFeedbackTypes(@FieldMap map: Map<String, String?>): Call<List<FeedBackType>>

    /**
     * Each element of images is added as its own part; an empty list adds none, and the map parts
     * are still sent.
     */
    @POST("request/send")
    @Multipart
    fun sendFeedback(@PartMap map: Map<String, String?>, @Part images: List<MultipartBody.Part>): Call<FeedResp>

    @POST("friend/invite/check")
    @FormUrlEncoded
    fun checkInvite(@FieldMap map: Map<String, String?>): Call<Result>

    @POST("friend/invite/send")
    @FormUrlEncoded
    fun sendInvite(@FieldMap map: Map<String, String?>): Call<Result>

    /**
     * sendReceipt and updateReceipt take the same multipart shape, and both answer with an Id.
     */
    @POST("receipt/send")
    @Multipart
    fun sendReceipt(@PartMap map: Map<String, String?>, @Part file: MultipartBody.Part): Call<Id>

    @POST("receipt/update")
    @Multipart
    fun updateReceipt(@PartMap map: Map<String, String?>, @Part file: MultipartBody.Part): Call<Id>

    @POST("receipt/get")
    @FormUrlEncoded
    fun loadReceipt(@FieldMap map: Map<String, String?>): Call<VirtualReceipt>

    @POST("receipt/status/list")
    @FormUrlEncoded
    fun loadReceiptStatuses(@FieldMap map: Map<String, String?>): Call<List<ReceiptStatus>>

    @POST("place/promo/code/get")
    @FormUrlEncoded
    fun getPromoCode(@FieldMap map: Map<String, String?>): Call<PlacePromo>

    @POST("place/promo/code/activate")
    @FormUrlEncoded
    fun activatePromoCode(@FieldMap map: Map<String, String?>): Call<Result>

    @POST("bonus/category/list")
    @FormUrlEncoded
    fun loadBonusCats(@FieldMap map: Map<String, String?>): Call<List<BonusCat>>

    @POST("bonus/list")
    @FormUrlEncoded
    fun loadBonuses(@FieldMap map: Map<String, String?>): Call<List<Bonus>>

    @POST("transaction/bonus/list")
    @FormUrlEncoded
    fun loadTransactionBonuses(@FieldMap map: Map<String, String?>): Call<List<BonusTransaction>>

    @POST("transaction/bonus/get")
    @FormUrlEncoded
    fun loadTransactionBonus(@FieldMap map: Map<String, String?>): Call<BonusTransaction>

    @POST("receipt/validate")
    @FormUrlEncoded
    fun validateReceipt(@FieldMap map: Map<String, String?>): Call<DtoReceipt>

    @POST("bonus/get")
    @FormUrlEncoded
    fun loadBonusDetails(@FieldMap map: Map<String, String?>): Call<BonusDetails>

    @POST("bonus/request")
    @FormUrlEncoded
    fun requestBonus(@FieldMap map: Map<String, String?>): Call<BonusResult>

    @POST("bonus/activate")
    @FormUrlEncoded
    fun activateBonus(@FieldMap map: Map<String, String?>): Call<BonusResult>

    @POST("bonus/luckybutton")
    @FormUrlEncoded
    fun loadLuckyBonus(@FieldMap map: Map<String, String?>): Call<GiftResult>

    @POST("offer/book")
    @FormUrlEncoded
    fun bookOffer(@FieldMap map: Map<String, String?>): Call<Result>

    @POST("renter/booking/list")
    @FormUrlEncoded
    fun loadBookings(@FieldMap map: Map<String, String?>): Call<List<Booking>>

    @POST("renter/booking/get")
    @FormUrlEncoded
    fun loadBooking(@FieldMap map: Map<String, String?>): Call<BookedOffer>

    @POST("renter/booking/update")
    @FormUrlEncoded
    fun updateBooking(@FieldMap map: Map<String, String?>): Call<Result>

    @POST("renter/user/isrenter")
    @FormUrlEncoded
    fun setAsRenter(@FieldMap map: Map<String, String?>): Call<Result>

    @POST("renter/offer/list")
    @FormUrlEncoded
    fun loadRenterOffers(@FieldMap map: Map<String, String?>): Call<List<RenterOffer>>

    /**
     * mainImage is always sent as a part, while images may be empty; updateOffer takes the same
     * shape.
     */
    @POST("renter/offer/create")
    @Multipart
    fun createOffer(@PartMap map: Map<String, String?>, @Part mainImage: MultipartBody.Part,
                    @Part images: List<MultipartBody.Part>): Call<Result>

    @POST("renter/offer/delete")
    @FormUrlEncoded
    fun deleteOffer(@FieldMap map: Map<String, String?>): Call<Result>

    @POST("renter/offer/update")
    @Multipart
    fun updateOffer(@PartMap map: Map<String, String?>, @Part mainImage: MultipartBody.Part,
                    @Part images: List<MultipartBody.Part>): Call<Result>

    @POST("receipt/verifyqr")
    @FormUrlEncoded
    fun verifyQRData(@FieldMap map: Map<String, String?>): Call<Res>

    @POST("receipt/sendqr")
    @FormUrlEncoded
    fun sendQRData(@FieldMap map: Map<String, String?>): Call<Id>

    @POST("enka/parking/ap/getprice")
    @FormUrlEncoded
    fun loadParkingCost(@FieldMap map: Map<String, String?>): Call<ParkingCost>

    @POST("enka/parking/ap/paybymoney")
    @FormUrlEncoded
    fun payWithMoney(@FieldMap map: Map<String, String?>): Call<DtoPayConfirm>

    @POST("enka/parking/ap/paybypoints")
    @FormUrlEncoded
    fun payWithPoints(@FieldMap map: Map<String, String?>): Call<Result>
}
