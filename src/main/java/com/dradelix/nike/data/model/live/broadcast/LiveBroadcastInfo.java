package com.dradelix.nike.data.model.live.broadcast;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.JsonArray;

/**
 * What the broadcaster entered before starting a live broadcast
 * (sent with PUT v1/live/status, status "modify").
 */
public class LiveBroadcastInfo {
    public static final String TAG = "LiveBroadcastInfo";

    // tags are joined with commas (EditTextUtil.getHashTag)
    private static final String TAG_SEPARATOR = ",";

    /**
     * getMode() returns this field, so the mode and the type are the same value.
     */
    private String type;        // view mode: "" (video) or "AUDIO"
    private String title;
    private String tagList;
    private String langCode;
    private String rating;      // age
    private String mainThumb;

    public LiveBroadcastInfo(String type, String title, String tagList, String langCode, String rating, String mainThumb) {
        this.type = type;
        this.title = title;
        this.tagList = tagList;
        this.langCode = langCode;
        this.rating = rating;
        this.mainThumb = mainThumb;
    }

    public String getMode() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * For example, "a, b" gives ["a","b"]. A new array is returned on every call and is never
     * null. When tagList fails checkNotNull, the array is empty.
     */
    public JsonArray getTagJsonArr() {
        JsonArray tags = new JsonArray();
        if (!ObjectUtil.checkNotNull(tagList)) {
            return tags;
        }

        // String.split drops trailing empty pieces, so "a,b," gives the same pieces as "a,b".
        for (String tag : tagList.split(TAG_SEPARATOR)) {
            String trimmed = tag.trim();
            // The check runs on the trimmed text, so a piece is tested after its spaces are
            // removed.
            if (ObjectUtil.checkNotNull(trimmed)) {
                tags.add(trimmed);
            }
        }
        return tags;
    }

    public String getThumb() {
        return mainThumb;
    }

    public String getLanguage() {
        return langCode;
    }

    public String getRating() {
        return rating;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
