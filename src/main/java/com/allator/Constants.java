/*
 * Gathers the app's shared constants: OkHttp media types for request bodies, complete endpoint
 * URLs built by appending fixed paths to the server address from BuildConfig, and plain int and
 * string keys for dialog extras, activity results and stored flags. Every field is static final
 * and holds no state, so any class may read them directly without creating an instance.
 */
package com.allator;

import okhttp3.MediaType;

public class Constants {
    /**
     * Each MediaType is parsed once, when the class loads; OkHttp's parse returns null for a
     * malformed string, so each literal must stay a valid type/subtype pair.
     */
    public static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    public static final MediaType JSON = MediaType.parse("application/json");
    public static final MediaType MULTIPART = MediaType.parse("multipart/form-data");
    public static final MediaType IMAGE = MediaType.parse("image/jpeg");
    public static final MediaType VIDEO = MediaType.parse("video/mp4");
    /**
     * BuildConfig.serverAddress is a static final String literal, so this field and every URL
     * built from it are compile-time constants copied into each class that uses them; a changed
     * address only takes effect once those classes are recompiled.
     */
    public static final String SERVER_ADDRESS = BuildConfig.serverAddress;
    /**
     * Each URL is the server address followed by a path that starts with a slash and has no
     * trailing one, so the address must not end in a slash or the result would contain a double
     * slash.
     */
    public static final String USER_LOGIN = SERVER_ADDRESS + "/user/login";
    public static final String USER_LOGOUT = SERVER_ADDRESS + "/user/logout";
    public static final String USER_REGISTRATION = SERVER_ADDRESS + "/user/registration";
    public static final String CREATE_GUEST_ACCOUNT = SERVER_ADDRESS + "/user/guest";
    public static final String SEND_TOKEN = SERVER_ADDRESS + "/user/sendtoken";
    public static final String USER_GET_INFO = SERVER_ADDRESS + "/user/info";
    public static final String USER_GET_SUBSCRIPTIONS = SERVER_ADDRESS + "/user/subscription/get";
    public static final String USER_UPDATE_SUBSCRIPTIONS = SERVER_ADDRESS + "/user/subscription/update";
    public static final String GET_CARD = SERVER_ADDRESS + "/user/card/get";
    public static final String GET_USER_ACCOUNT = SERVER_ADDRESS + "/user/account";
    public static final String UPDATE_USER_ACCOUNT = SERVER_ADDRESS + "/user/account/update";
    public static final String PASSWORD_RESTORE = SERVER_ADDRESS + "/user/password/restore";
    public static final String PASSWORD_SET = SERVER_ADDRESS + "/user/password/set";

    /**
     * Offer endpoints: list, categories, types, one offer's details and its messages.
     */
    public static final String OFFER_GET_LIST = SERVER_ADDRESS + "/offer/list";
    public static final String OFFER_CATS = SERVER_ADDRESS + "/offer/category/list";
    public static final String OFFER_GET_TYPES = SERVER_ADDRESS + "/offer/type/list";
    public static final String OFFER_GET_DETAILS = SERVER_ADDRESS + "/offer/get";
    public static final String OFFER_MESSAGES = SERVER_ADDRESS + "/offer/messages";


    /**
     * Place endpoints for catalogue lookups, single-place details and rating.
     */
    public static final String PLACE_GET_TYPES = SERVER_ADDRESS + "/place/type/list";
    public static final String PLACE_GET_CATEGORIES = SERVER_ADDRESS + "/place/category/list";
    public static final String PLACE_GET_LIST = SERVER_ADDRESS + "/place/list";
    public static final String PLACE_GET_DETAILS = SERVER_ADDRESS + "/place/get";
    public static final String PLACE_RATE = SERVER_ADDRESS + "/place/rate";

    /**
     * Per-user place preferences: dislikes, favourites and a favourites reset, followed by map,
     * lift and A-to-B route lookups.
     */
    public static final String PLACE_ADD_DISLIKED = SERVER_ADDRESS + "/place/dislike/add";
    public static final String PLACE_USER_DISLIKED_LIST = SERVER_ADDRESS + "/place/dislike/user";
    public static final String PLACE_ADD_FAVORITE = SERVER_ADDRESS + "/place/fav/add";
    public static final String PLACE_REMOVE_FAVORITE = SERVER_ADDRESS + "/place/fav/remove";
    public static final String PLACE_USER_FAVORITES_LIST = SERVER_ADDRESS + "/place/fav/user";
    public static final String PLACE_AVAILABLE_FAVORITES_LIST = SERVER_ADDRESS + "/place/fav/list";
    public static final String PLACE_RESET_FAVORITES = SERVER_ADDRESS + "/place/fav/reset";
    public static final String PLACE_MAP_GET = SERVER_ADDRESS + "/place/map";
    public static final String PLACE_LIFTS_GET = SERVER_ADDRESS + "/place/lift/get";
    public static final String PLACE_ROUTE_AB_GET = SERVER_ADDRESS + "/place/route/get";



    /**
     * Receipt endpoints cover listing, status lookup and details, plus separate send, verify,
     * validate and confirm steps, with QR variants for sending and verifying.
     */
    public static final String RECEIPT_UPDATE = SERVER_ADDRESS + "/receipt/update";
    public static final String RECEIPT_GET_LIST = SERVER_ADDRESS + "/receipt/list";
    public static final String RECEIPT_GET_STATUS_LIST = SERVER_ADDRESS + "/receipt/status/list";
    public static final String RECEIPT_GET_DETAILS = SERVER_ADDRESS + "/receipt/get";
    public static final String RECEIPT_SEND_QR = SERVER_ADDRESS + "/receipt/sendqr";
    public static final String RECEIPT_VERIFY_QR = SERVER_ADDRESS + "/receipt/verifyqr";
    public static final String RECEIPT_SEND = SERVER_ADDRESS + "/receipt/send";
    public static final String RECEIPT_VALIDATE = SERVER_ADDRESS + "/receipt/validate";
    public static final String RECEIPT_CONFIRM = SERVER_ADDRESS + "/receipt/confirm";

    /**
     * Video upload, followed by the request group (types, statuses, the user's list, one request,
     * sending) and the invite send and check endpoints.
     */
    public static final String VIDEO_SEND = SERVER_ADDRESS + "/video/create";
    public static final String REQUEST_TYPE_LIST = SERVER_ADDRESS + "/request/type/list";
    public static final String REQUEST_STATUS_LIST = SERVER_ADDRESS + "/request/status/list";
    public static final String REQUEST_USER_LIST = SERVER_ADDRESS + "/request/list";
    public static final String REQUEST_GET = SERVER_ADDRESS + "/request/get";
    public static final String REQUEST_SEND = SERVER_ADDRESS + "/request/send";
    public static final String INVITE_SEND = SERVER_ADDRESS + "/friend/invite/send";
    public static final String INVITE_CHECK = SERVER_ADDRESS + "/friend/invite/check";

    /**
     * Bonus endpoints; BONUS_GET_CATEGORIES and BONUS_CATEGORY_LIST have the same path, so both
     * resolve to the same URL.
     */
    public static final String BONUS_GET_CATEGORIES = SERVER_ADDRESS + "/bonus/category/list";
    public static final String BONUS_GET_ISSUERS = SERVER_ADDRESS + "/bonus/issuer/list";
    public static final String BONUS_GET_LIST = SERVER_ADDRESS + "/bonus/list";
    public static final String BONUS_GET_DETAILS = SERVER_ADDRESS + "/bonus/get";
    public static final String BONUS_REQUEST = SERVER_ADDRESS + "/bonus/request";
    public static final String BONUS_ACTIVATE = SERVER_ADDRESS + "/bonus/activate";
    public static final String BONUS_CATEGORY_LIST = SERVER_ADDRESS + "/bonus/category/list";
    public static final String BONUS_FORTUNE = SERVER_ADDRESS + "/bonus/luckybutton";


    /**
     * Transaction lists, details and type lists, then service order booking, cancellation, listing
     * and details.
     */
    public static final String TRANSACTION_BONUS_LIST = SERVER_ADDRESS + "/transaction/bonus/list";
    public static final String TRANSACTION_BONUS_DETAILS = SERVER_ADDRESS + "/transaction/bonus/get";
    public static final String TRANSACTION_USER_LIST = SERVER_ADDRESS + "/transaction/list";
    public static final String TRANSACTION_EVENT_LIST = SERVER_ADDRESS + "/transaction/event/list";
    public static final String TRANSACTION_TYPE_LIST = SERVER_ADDRESS + "/transaction/type/list";
    public static final String SERVICE_ORDER_BOOK = SERVER_ADDRESS + "/order/service/book";
    public static final String SERVICE_ORDER_CANCEL = SERVER_ADDRESS + "/order/service/cancel";
    public static final String SERVICE_ORDERS_LIST = SERVER_ADDRESS + "/order/service/list";
    public static final String SERVICE_ORDER_GET = SERVER_ADDRESS + "/order/service/detail";

    /**
     * Service theme, data and status endpoints sit under /service rather than /order/service.
     */
    public static final String SERVICE_THEME = SERVER_ADDRESS + "/service/theme";
    public static final String SERVICE_DATA = SERVER_ADDRESS + "/service/data";
    public static final String SERVICE_STATUS = SERVER_ADDRESS + "/service/status";

    public static final int BONUS_VISIBLE_COUNT = 5;
    /**
     * Integer.MAX_VALUE is the largest int, so no other int id compares greater; adding 1 to it
     * wraps to -2147483648.
     */
    public static final int DEFAULT_BONUS_ID = Integer.MAX_VALUE;

    public static final int FLOOR_COUNT = 5;

    /**
     * These four strings are key names, not text shown to users; the code that stores a value and
     * the code that reads it must use the same constant.
     */
    public static final String OK_TITLE = "okTitle";
    public static final String CANCEL_TITLE = "cancelTitle";
    public static final String CAPTION = "caption";
    public static final String DESCR = "description";

    /**
     * Result codes 1 and 2 differ from each other, and request codes 111 to 114 are all distinct,
     * so the code that handles a returning activity can tell which request finished.
     */
    public static final int RESULT_CODE_ROUTEPOINT_SUCCESS = 1;
    public static final int RESULT_CODE_ROUTEPOINT_BACK = 2;
    public static final int REQUEST_VIDEO_CAPTURE = 111;
    public static final int REQUEST_PHOTO_CAPTURE = 112;
    public static final int PLACE_FOR_ROUTE_ACTIVITY_ID = 113;
    public static final int PARKING_FOR_ROUTE_ACTIVITY_ID = 114;

    /**
     * The stored key string differs from the constant's name, so any read or write of this flag
     * must go through the constant rather than a typed literal.
     */
    public static final String FAVORITE_MASTER_PASSED = "hideFavoriteMaster";


    /**
     * Parking endpoints share one fixed prefix; the ap/ subpaths cover the price lookup and the
     * two payment methods.
     */
    public static final String PARKING_GET_NUMBER = SERVER_ADDRESS + "/enka/parking/get";
    public static final String PARKING_SAVE_NUMBER = SERVER_ADDRESS + "/enka/parking/update";
    public static final String PARKING_GET_PRICE = SERVER_ADDRESS + "/enka/parking/ap/getprice";
    public static final String PARKING_FINISH = SERVER_ADDRESS + "/enka/parking/stop";
    public static final String PARKING_PAY_MONEY = SERVER_ADDRESS + "/enka/parking/ap/paybymoney";
    public static final String PARKING_PAY_POINTS = SERVER_ADDRESS + "/enka/parking/ap/paybypoints";

}
