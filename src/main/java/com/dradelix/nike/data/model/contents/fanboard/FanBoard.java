/*
 * FanBoard holds one fan board post bound from JSON, with its creation time kept as an ISO string
 * and its like state as an integer flag. getAtAgo converts the string back to a timestamp for a
 * relative-time label, setCreateAt writes it in a fixed ISO pattern, and updateLike keeps flag and
 * count in step.
 */
package com.dradelix.nike.data.model.contents.fanboard;

import android.content.Context;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.TimeUtil;
import com.google.gson.annotations.SerializedName;

public class FanBoard {
    public static final String TAG = FanBoard.class.getSimpleName();
    @SerializedName("fid") public String fid;
    @SerializedName("thumb") public String userThumb;
    @SerializedName("name") public String name;
    @SerializedName("gid") public String gid;
    @SerializedName("cid") public String cid;
    @SerializedName("description") public String desc;
    @SerializedName("create_time") public String createAt;
    /**
     * Any value above zero counts as liked; updateLike writes only 1 or 0.
     */
    @SerializedName("like_enabled") public int isLike;
    @SerializedName("like_count") public int likeCnt;
    @SerializedName("comment_count") public int commentCnt;

    public FanBoard(String fid) {
        this.fid = fid;
    }

    public FanBoard() {}

    private long getCreateAt() {
        return TimeUtil.convertIsoToTimestamp(createAt);
    }

    public String getAtAgo(Context context) {
        return TimeUtil.utcTimeToAgoString(context, getCreateAt(), true);
    }

    public boolean isLiked() {
        return isLike > 0;
    }

    public void setCreateAt(long at) {
        createAt = TimeUtil.convertTimestampToIso(at, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

    public void updateLike(boolean isLike) {
        // Repeating the current state changes nothing, so the count moves once per real change;
        // e.g. liked with 5, updateLike(false) gives 0 and 4, and a second call leaves 4.
        if (isLiked() == isLike) {
            return;
        }

        this.isLike = isLike ? 1 : 0;

        if (isLike) {
            ++this.likeCnt;
        } else {
            --this.likeCnt;
        }
    }
}
