package com.allator.data;

import android.content.Context;

import com.allator.R;
import com.allator.data.beans.ServiceData;

import java.util.ArrayList;

/**
 * One row of the profile menu: a title and an optional value shown at its right.
 */
public class ProfileRecord {
    private final String title;
    private final String value;

    public ProfileRecord(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null when the row shows no value.
     */
    public String getValue() {
        return value;
    }

    /**
     * The profile menu in the order ProfileFragment handles it: my bonuses (with the count of new
     * ones, when there are any), transactions (with the balance), favourite places, invite a
     * friend, settings, feedback. serviceData is what the profile screen loaded with it; no row
     * needs a field of it.
     */
    public static ArrayList<ProfileRecord> createMenu(Context context, ServiceData serviceData, int bonusNew, int balance) {
        ArrayList<ProfileRecord> list = new ArrayList<>();
        list.add(new ProfileRecord(context.getString(R.string.profile_my_bonuses), bonusNew > 0 ? "+" + bonusNew : null));
        list.add(new ProfileRecord(context.getString(R.string.profile_transactions), String.valueOf(balance)));
        list.add(new ProfileRecord(context.getString(R.string.profile_fav_places), null));
        list.add(new ProfileRecord(context.getString(R.string.profile_invite), null));
        list.add(new ProfileRecord(context.getString(R.string.profile_settings), null));
        list.add(new ProfileRecord(context.getString(R.string.profile_feedback), null));
        return list;
    }
}
