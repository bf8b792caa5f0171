/*
 * Holds one reply or comment as decoded from JSON, with Gson mapping each wire key to a field. Its
 * like flag and like count are changed together by updateLike, so a local like or unlike shows up
 * at once. The creation time is kept as an ISO text string. It is turned into a timestamp only
 * when a relative "ago" label is built.
 */
package com.dradelix.nike.data.model.contents.reply;

import android.content.Context;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.TimeUtil;
import com.google.gson.annotations.SerializedName;

public class Reply {
    public static final String TAG = Reply.class.getSimpleName();

    @SerializedName("cid")
    public String cid;

    @SerializedName("gid")
    public String gid;

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("thumb")
    public String userThumb;

    @SerializedName("comment")
    public String comment;

    @SerializedName("like_enabled")
    public int isLike;

    @SerializedName("like_count")
    public int likeCnt;

    @SerializedName("create_time")
    public String createAt;


    public Reply() {

    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

    /**
     * Any positive value counts as liked, so a raw value such as 2 from the server is read as
     * liked.
     */
    public boolean isLiked() {
        return (isLike > 0);
    }

    /**
     * Private helper that only getAtAgo uses.
     */
    private long getCreateAt(){
        return TimeUtil.convertIsoToTimestamp(this.createAt);
    }

    public void setCreateAt(long ts){
        this.createAt = TimeUtil.convertTimestampToIso(ts, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    }

    public String getAtAgo(Context context) {
        return TimeUtil.utcTimeToAgoString(context, getCreateAt(), true);
    }

    /**
     * If the state already matches, nothing changes, so the count never moves twice. For example,
     * likeCnt 5 unliked, then updateLike(true) gives 1 and 6, and a second updateLike(true) leaves
     * 6.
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

}
