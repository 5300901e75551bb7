package com.allator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.allator.data.beans.FBAEnum;
import com.allator.data.beans.OfferDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;

/**
 * Small static helpers: values kept in the app's shared preferences, analytics events, the
 * keyboard, picked images and word forms.
 */
public class Utils {

    /**
     * Scroll positions saved by the lists while the app runs; cleared when the main screen stops.
     */
    private static final String[] POSITION_KEYS = {"bPosition", "oPosition", "cPosition", "pPosition",
            "bmPosition", "omPosition", "cmPosition", "my"};

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void storeInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * A missing key reads as 0.
     */
    public static int loadInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void storeBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key reads as false.
     */
    public static boolean loadBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void removeKey(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static void clearPositions(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : POSITION_KEYS) editor.remove(key);
        editor.apply();
    }

    /**
     * Logs the event under its lower-case name, e.g. CLICK_OFFER as "click_offer". Does nothing
     * when analytics is not set up.
     */
    public static void sendFAMessage(FirebaseAnalytics analytics, FBAEnum event) {
        if (analytics == null || event == null) return;
        analytics.logEvent(event.name().toLowerCase(), new Bundle());
    }

    public static void hideKeyboardFrom(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The word for "points" that goes after the number: 1 балл, 2 балла, 5 баллов, 21 балл.
     */
    public static String getBalls(Context context, int count) {
        String[] forms = context.getResources().getStringArray(R.array.balls_forms);
        int n = Math.abs(count) % 100;
        int n1 = n % 10;
        if (n > 10 && n < 20) return forms[2];
        if (n1 == 1) return forms[0];
        if (n1 >= 2 && n1 <= 4) return forms[1];
        return forms[2];
    }

    /**
     * Linkify.ALL on text set from HTML. Linkify drops the HTML's own links, so they are put back
     * after it.
     */
    public static void addLinksKeepingHtml(TextView textView) {
        Spanned html = new SpannedString(textView.getText());
        Linkify.addLinks(textView, Linkify.ALL);
        for (URLSpan link : html.getSpans(0, html.length(), URLSpan.class))
            ((Spannable) textView.getText()).setSpan(link, html.getSpanStart(link), html.getSpanEnd(link), 0);
    }

    /**
     * The film's start times on a weekday, as comma-separated text ("" when there are none).
     * Monday is 1 and Sunday is 7; 0 is Sunday too.
     */
    public static String getDay(OfferDetails offerDetails, int day) {
        String value = offerDetails.getDay(day == 0 ? 7 : day);
        return value == null ? "" : value;
    }

    /**
     * Decodes the image at uri scaled down by a power of two while its smaller side stays at
     * least size pixels (no scaling when size is 0). Returns null when the image can't be read.
     */
    public static Bitmap getThumbnail(Context context, Uri uri, int size) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            if (is == null) return null;
            BitmapFactory.decodeStream(is, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;

        int smaller = Math.min(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        if (size > 0) {
            while (smaller / (sample * 2) >= size) sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(is, null, options);
        }
    }

    /**
     * The clockwise rotation in degrees that the image's EXIF data asks for; 0 when it has none.
     */
    public static int getOrientation(Context context, Uri uri) {
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            if (is == null) return 0;
            ExifInterface exif = new ExifInterface(is);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
