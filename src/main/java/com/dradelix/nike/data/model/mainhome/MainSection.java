/*
 * Models one section of the main home response: its type, title, optional tag, ordering, time
 * window and stream fields, with its content left as raw JSON in data. The string helpers turn
 * that raw JSON back into text, so callers can parse it into the class that matches type. getTag
 * picks the label to show.
 */
package com.dradelix.nike.data.model.mainhome;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class MainSection {
    public static final String TAG = "MainSection";

    /* ------------------------------------------------------------------------------------------
     * Type
     * ---------------------------------------------------------------------------------------- */
    public static final String TYPE_VOD = "vod";
    public static final String TYPE_POST = "post";
    public static final String TYPE_BANNER = "banner";

    public static final String TYPE_QUIZ = "quiz";
    public static final String TYPE_RANK = "rank";
    public static final String TYPE_LIVE = "live";

    public static final String TITLE_MAIN_BANNER = "main_banner";   // TYPE_BANNER 고유 타이틀로 분류 필요!

    /* ------------------------------------------------------------------------------------------
     * 변수
     * ---------------------------------------------------------------------------------------- */
    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public String title;
    @SerializedName("tag")
    public String tag;
    @SerializedName("order_by")
    public String orderBy;
    /**
     * Gson keeps this as an untyped JsonElement; getDataStr and getListDataStr serialize it back
     * to text for later parsing.
     */
    @SerializedName("data")
    public JsonElement data;

    @SerializedName("stream_key")               // 스트리밍 대비
    public String streamId;
    @SerializedName("stream_url")               // 스트리밍 대비
    public String streamUrl;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;

    public String getDataStr(){
       if(this.data == null){
           return null;
       }
       return GsonUtil.objectToJsonString(this.data);
    }


    /**
     * Round-trips data through JSON: serializes it, parses it as BaseList, and returns only its
     * list member as JSON. Returns null when data is null or when parsing returns null.
     */
    public String getListDataStr(){
        if(this.data == null){
            return null;
        }
        String dataString = this.getDataStr();
        BaseList baseList = GsonUtil.jsonStringToObject(dataString, BaseList.class);
        return baseList != null? GsonUtil.objectToJsonString(baseList.list): null;
    }


    /**
     * Returns tag when it passes ObjectUtil.checkNotNull; otherwise falls back to title.
     */
    public String getTag() {
        if(ObjectUtil.checkNotNull(this.tag)){
            return tag;
        }
        return this.title;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
