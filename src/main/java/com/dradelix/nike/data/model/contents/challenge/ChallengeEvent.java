/*
 * ChallengeEvent models one challenge bound from JSON: ISO date strings converted through TimeUtil
 * on each call, a status string compared against five fixed codes, and a description object keyed
 * by language. getStatusStr maps the status to a label, taken from string resources when a Context
 * is given or from fixed English text otherwise. Nothing is cached, so every getter re-reads the
 * current field values.
 */
package com.dradelix.nike.data.model.contents.challenge;

import android.content.Context;

import com.dradelix.nike.R;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeEvent {
    public static final String TAG = ChallengeEvent.class.getSimpleName();
    /**
     * 타입
     */
    public static final String TYPE_COLLECTION_POST = "post";
    public static final String TYPE_COLLECTION_VIDEO = "video";

    /**
     * Each isStatus check compares status with one of these codes through ObjectUtil.equals; a
     * value matching none is recognised by no check.
     */
    private static final String STATUS_READY = "ready";
    private static final String STATUS_STARTED = "started";
    private static final String STATUS_IMMINENT = "imminent";
    private static final String STATUS_DEADLINE = "deadline";
    private static final String STATUS_FINISH = "finish";

    @SerializedName("id") public String id;
    @SerializedName("tag") public String tag;
    @SerializedName("start_date") public String startDate;
    @SerializedName("end_date") public String endDate;
    @SerializedName("title") public String title;
    @SerializedName("image_url") public String thumb;
    @SerializedName("status") public String status;
    @SerializedName("collection_type") public String collectionType;
    /**
     * Private and untyped because description is an object keyed by language code; it is read only
     * through getDesc.
     */
    @SerializedName("description") private JsonElement descObj;

    public ChallengeEvent(String id) {
        this.id = id;
    }

    /**
     * Measured from the current time given by TimeUtil.getUtcTimeMillis to endDate, so the result
     * changes between calls as time passes.
     */
    public long getDDay() {
        return TimeUtil.getDDay(TimeUtil.getUtcTimeMillis(false), TimeUtil.convertIsoToTimestamp(endDate));
    }

    public String getDesc(Context context) {
        if (descObj == null) return "";
        Object obj = null;
        Map<String, Object> desc = null;
        try {
            // Round-trips through JSON text to turn the Gson tree into an org.json object for
            // GsonUtil.jsonObjectToMap; a parse failure is reported and leaves desc null.
            desc = GsonUtil.jsonObjectToMap(new JSONObject(descObj.toString()));
        } catch (JSONException e) {
            DException.onTracking(TAG, "getDesc", e);
        }
        // This is the one path that returns null; an absent descObj, or no String entry for either
        // language, returns "".
        if (desc == null) return null;
        String lang = DeviceUtil.getLanguage(context);
        // The device language is tried before "en", so an entry for the device language wins even
        // when "en" also exists.
        if (ObjectUtil.isMap(desc, lang)) {
            obj = desc.get(lang);
        } else if (ObjectUtil.isMap(desc, "en")) {
            obj = desc.get("en");
        }

        // A non-String entry, such as a nested object, falls through to "".
        if (obj instanceof String) {
            return (String) obj;
        }
        return "";
    }

    public String getPeriod() {
        // Both ends use the same locale format and are joined by "~" with no spaces.
        return TimeUtil.dateToStringLocaleFormat(TimeUtil.convertIsoToTimestamp(startDate), true) + "~" + TimeUtil.dateToStringLocaleFormat(TimeUtil.convertIsoToTimestamp(endDate), true);
    }

    /**
     * Checks run ready, started, imminent, deadline, finish; an unknown or null status returns
     * null.
     */
    public String getStatusStr(Context context) {
        if (isStatusReady()) {
            if (context != null) return context.getString(R.string.str_chg_status_1);
            else return "Coming Soon";
        }

        if (isStatusOpen()) {
            if (context != null) return context.getString(R.string.str_chg_status_2);
            else return "Ongoing";
        }

        if (isStatusImminent()) {
            if (context != null) return context.getString(R.string.str_chg_status_3);
            else return "Closing Soon";
        }

        if (isStatusDeadline()) {
            if (context != null) return context.getString(R.string.str_chg_status_4);
            else return "Closed";
        }

        if (isStatusFinish()) {
            if (context != null) return context.getString(R.string.str_chg_status_5);
            else return "Finished";
        }

        return null;
    }

    /**
     * 상태 값 존재 여부
     * @return 상태 값 존재 여부
     */
    public boolean isStatus() {
        return ObjectUtil.checkNotNull(status);
    }

    /**
     * 종료됨 상태
     * @return 종료됨 상태
     */
    public boolean isStatusDeadline() {
        return ObjectUtil.equals(STATUS_DEADLINE, status);
    }

    /**
     * 종료 상태
     * @return 종료 상태
     */
    public boolean isStatusFinish() {
        return ObjectUtil.equals(STATUS_FINISH, status);
    }

    /**
     * 종료 임박 상태
     * @return 종료 임박 상태
     */
    public boolean isStatusImminent() {
        return ObjectUtil.equals(STATUS_IMMINENT, status);
    }

    /**
     * 시작됨 상태
     * @return 시작됨 상태
     */
    public boolean isStatusOpen() {
        return ObjectUtil.equals(STATUS_STARTED, status);
    }

    /**
     * 준비 상태
     * @return 준비 상태
     */
    public boolean isStatusReady() {
        return ObjectUtil.equals(STATUS_READY, status);
    }

    /**
     * 콘텐츠 업데이트 조건
     * @return 업데이트 가능 상태
     */
    public boolean isUpdateContent() {
        // True for any status except deadline and finish, including a null or unknown one.
        return !isStatusDeadline() && !isStatusFinish();
    }

    /**
     * 콜렉션 구분 (포스트)
     * @return 포스트
     */
    public boolean isCollectionTypePost() {
        return ObjectUtil.equals(TYPE_COLLECTION_POST, collectionType);
    }

    /**
     * 콜렉션 구분 (비디오)
     * @return 비디오
     */
    public boolean isCollectionTypeVideo() {
        return ObjectUtil.equals(TYPE_COLLECTION_VIDEO, collectionType);
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
