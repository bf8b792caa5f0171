/*
 * Builds a small developer tracking record from category, action and label. The constructor cuts
 * each one to a fixed length cap. getTrackingJsonStr then writes them under one-letter keys as
 * compact JSON text. The category and action constants give the values callers pass in.
 */
package com.dradelix.nike.data.model.firebase.bigquery;

import androidx.annotation.NonNull;

import com.dradelix.nike.debug.DException;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BigQueryDev {
    public static final String TAG = BigQueryDev.class.getSimpleName();

    public static final String CATEGORY_FIREBASE = "firebase";
    public static final String CATEGORY_DEEP_LINK = "deep_link";
    public static final String CATEGORY_USER = "user";
    public static final String CATEGORY_TRY_CATCH = "try_catch";
    public static final String CATEGORY_CHAT_WEB_SOCKET_ERR = "chat_web_socket";

    public static final String ACTION_FIREBASE_NEW_TOKEN_ERR = "new_token_err";
    public static final String ACTION_DROP = "drop";


    /**
     * Single-letter keys keep the payload short, and they must match whatever reads these records.
     */
    private static final String KEY_CATEGORY = "c";
    private static final String KEY_ACTION = "a";
    private static final String KEY_LABEL = "l";

    /**
     * Caps are in characters. A value at or over the cap is cut to exactly that many.
     */
    private static final int MAX_CATEGORY = 10;
    private static final int MAX_ACTION = 20;
    private static final int MAX_LABEL = 60;

    private String category;
    private String action;
    private String label;

    public BigQueryDev(String category, String action, String label) {
        // A value that ObjectUtil.checkNotNull rejects leaves the field null. For example,
        // category "chat_web_socket" has 15 characters and becomes "chat_web_s" under the cap of
        // 10.
        if (ObjectUtil.checkNotNull(category)) {
            // A string of exactly the cap length goes to the substring branch, but it comes out
            // unchanged.
            if (category.length() < MAX_CATEGORY) {
                this.category = category;
            } else {
                this.category = category.substring(0, MAX_CATEGORY);
            }
        }

        if (ObjectUtil.checkNotNull(action)) {
            if (action.length() < MAX_ACTION) {
                this.action = action;
            } else {
                this.action = action.substring(0, MAX_ACTION);
            }
        }

        if (ObjectUtil.checkNotNull(label)) {
            if (label.length() < MAX_LABEL) {
                this.label = label;
            } else {
                this.label = label.substring(0, MAX_LABEL);
            }
        }
    }

    public String getTrackingJsonStr() {
        JSONObject trackingObj = new JSONObject();

        try {
            // For org.json on Android, putting a null value removes the key, so null fields are
            // left out of the output rather than written as null.
            trackingObj.put(KEY_CATEGORY, this.category);
            trackingObj.put(KEY_ACTION, this.action);
            trackingObj.put(KEY_LABEL, this.label);

        } catch (JSONException e) {
            // On failure the error is reported and the partly filled object is still returned, so
            // callers always get a JSON string.
            DException.onTracking(TAG, "getTrackingJsonStr", e);
        }

        return trackingObj.toString();
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
