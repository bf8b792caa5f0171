/*
 * Models one live stream as parsed from JSON and adds display helpers over the raw fields. Gson
 * fills the fields, and getStreamId falls back to the stream key when no ID arrived; the setters
 * let callers overwrite the ID and thumbnail afterwards. getAge, getTagsStr and getLanguageName
 * turn the age string, tag list and language code into screen text, while isAudioMode and isTier
 * turn viewMode and tier into flags.
 */
package com.dradelix.nike.data.model.live.livestream;

import android.content.Context;

import com.dradelix.nike.data.model.iso.IsoLanguage;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveStream {
    public static final String TAG = "LiveStream";

    public static final String TYPE_AGE_12 = "12+";
    public static final String TYPE_AGE_15 = "15+";
    public static final String TYPE_AGE_ALL = "ALL";

    private static final String MODE_AUDIO = "AUDIO";


    @SerializedName("thumb")
    public String userThumb;                 // 유저 Thumb Url

    /**
     * When parsing, Gson reads this from either "stream_hid" or "hid"; when serialising, it writes
     * "stream_hid".
     */
    @SerializedName(alternate = "hid", value = "stream_hid")
    private String streamId;            // 방송 고유 ID

    @SerializedName("stream_key")
    private String streamKey;            // 방송 키

    @SerializedName("thumbnail_url")
    private String thumb;               // 방송 썸네일 주소

    @SerializedName("age")
    private String age;                 // 라이브 나이 타입

    @SerializedName("language")
    public String language;             // 라이브 언어 타입

    @SerializedName("name")
    public String name;                 // 라이브 활동 그룹명

    @SerializedName("tags")
    public List<String> hashTagList;    // 라이브 해시태그

    @SerializedName("title")
    public String title;                // 방송 이름

    @SerializedName("stream_url")
    public String hlsUrl;               // 방송 URL (HLS 포멧)

    @SerializedName("streamer_gid")
    public String gid;                // 스트리머 고유 ID

    @SerializedName("subscribers")
    public int subscribers;                      // 방송 구독자 수

    @SerializedName("tier")
    private int tier;                     // 티어

    @SerializedName("view_mode")
    private String viewMode;               // 뷰 모드

    /**
     * Any age that converts to zero or less becomes "All"; otherwise the converted number gets a
     * leading plus sign, so an age converting to 15 yields "+15".
     */
    public String getAge() {
        if (StringUtils.convertStringToNum(age) <= 0) {
            return "All";
        }
        return "+" + StringUtils.convertStringToNum(age);
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageName(Context context) {
        return IsoLanguage.getIsoName(context, language);
    }

    public String getStreamId() {
        // Uses the stream key only when the stream ID fails the checkNotNull test, and returns
        // null when both fail.
        if (ObjectUtil.checkNotNull(streamId)) {
            return streamId;
        } else if (ObjectUtil.checkNotNull(streamKey)) {
            return streamKey;
        }
        return null;
    }

    public String getStreamThumb() {
        return thumb;
    }

    /**
     * Puts "#" before each tag and joins them with single spaces, leaving no trailing space, so
     * ["a","b"] gives "#a #b"; an empty list makes no loop pass and also gives "".
     */
    public String getTagsStr() {
        if (!ObjectUtil.checkNotNull(hashTagList)) return "";

        String tags = "";
        for (int i = 0; i < hashTagList.size(); i++) {
            if (i == hashTagList.size() - 1) {
                tags += "#" + hashTagList.get(i);
            } else {
                tags += "#" + hashTagList.get(i) + " ";
            }
        }
        return tags;
    }

    public boolean isAudioMode() {
        return ObjectUtil.equalsByWords(MODE_AUDIO, viewMode);
    }

    /**
     * Only a positive tier counts; zero, which is also the value when the JSON lacks "tier", gives
     * false.
     */
    public boolean isTier(){
        return tier > 0;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setStreamThumb(String streamThumb) {
        this.thumb = streamThumb;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
