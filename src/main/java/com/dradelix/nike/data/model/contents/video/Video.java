/*
 * Holds one video entry decoded from JSON, together with its uploader, media URLs, counters and
 * tags. Like state is changed locally with updateLike, which keeps the flag and the count in step.
 * Raw values are turned into display text: the ISO creation time into an "ago" label, tags into a
 * "#" string, the language code into a name and the age text into an age label.
 */
package com.dradelix.nike.data.model.contents.video;

import android.content.Context;

import com.dradelix.nike.data.model.iso.IsoLanguage;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;
import com.dradelix.nike.utils.TimeUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Video {
    public static final String TAG = Video.class.getSimpleName();

    public static final String TYPE_YOUTUBE = "youtube";
    public static final String TYPE_UCC = "ucc";
    public static final String TYPE_PROGRAM_VOD = "program_vod";


    @SerializedName("cid")
    public String cid;

    @SerializedName("gid")
    public String gid;

    @SerializedName("vid")
    public String vid;

    @SerializedName("name")
    public String name;

    @SerializedName("thumb")
    public String userThumb;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String desc;

    @SerializedName("video_type")
    public String type;

    @SerializedName("thumbnail_url")
    public String thumb;

    @SerializedName("play_time")
    public int playTime;

    @SerializedName("vod_url")
    public String url;

    @SerializedName("vod_url_exe")
    public String urlExe;

    @SerializedName("comment_count")
    public int commentCnt;

    @SerializedName("like_enabled")
    public int isLike;

    @SerializedName("like_count")
    public int likeCnt;

    @SerializedName("create_time")
    public String createAt;

    @SerializedName("tags")
    public List<String> hashTagList;

    @SerializedName("tier")
    public int tier;

    @SerializedName("age")
    private String age;

    @SerializedName("language")
    private String language;

    public Video(){

    }

    /**
     * Sets only vid, and every other field keeps its default, such as null or 0.
     */
    public Video(String vid){
        this.vid = vid;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

    public boolean isLiked() {
        return (isLike > 0);
    }

    /**
     * Any positive tier value counts as tiered.
     */
    public boolean isTier(){ return (tier > 0);}

    public long getCreateAt(){
        return TimeUtil.convertIsoToTimestamp(this.createAt);
    }

    public void setCreateAt(long ts){
        this.createAt = TimeUtil.convertTimestampToIso(ts, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    }

    public String getAtAgo(Context context) {
        return TimeUtil.utcTimeToAgoString(context, getCreateAt(), true);
    }

    /**
     * Returns early when the state already matches, so repeated calls never drift the count. For
     * example, likeCnt 3 liked, then updateLike(false) gives 0 and 2, and a second call leaves 2.
     */
    public void updateLike(boolean isLike) {
        if (isLiked() == isLike) {
            return;
        }

        this.isLike = isLike ? 1 : 0;

        if (isLike) {
            this.likeCnt++;
        } else {
            this.likeCnt--;
        }
    }

    public String getLanguage() { return language;}

    /**
     * Passes the raw language code as it is to IsoLanguage, so a missing code reaches getIsoName
     * unchanged.
     */
    public String getLanguageName(Context context){ return IsoLanguage.getIsoName(context, language); }

    /**
     * Joins the tags with single spaces and adds no trailing space after the last one. For
     * example, ["run","city"] gives "#run #city". An empty list gives "" because the loop never
     * runs.
     */
    public String getTagsStr() {
        if (ObjectUtil.checkNotNull(hashTagList)) {
            String tagsStr = "";
            for (int i = 0; i < hashTagList.size(); i++) {
                if (i == hashTagList.size() - 1) {
                    tagsStr += "#" + hashTagList.get(i);
                } else {
                    tagsStr += "#" + hashTagList.get(i) + " ";
                }
            }

            return tagsStr;
        } else {
            // Reached when ObjectUtil.checkNotNull rejects the list.
            return "";
        }
    }

    public static final String TYPE_AGE_ALL = "ALL";

    public static final String TYPE_AGE_12 = "12+";

    public static final String TYPE_AGE_15 = "15+";


    public static List<String> getAgeList() {

        // Double-brace initialization builds a new list on each call, so a caller can change its
        // copy without touching later results.
        return new ArrayList<String>() {{
            add(TYPE_AGE_ALL);
            add(TYPE_AGE_12);
            add(TYPE_AGE_15);
        }};
    }

    public String getAge() {
        // A converted value of zero or less gives "All". Otherwise the number gets a leading plus,
        // so age "15" gives "+15".
        if (StringUtils.convertStringToNum(age) <= 0) {
            return "All";
        } else {
            return "+" + StringUtils.convertStringToNum(age);
        }
    }
}
