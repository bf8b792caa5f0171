/*
 * Feed holds one feed post bound from JSON: an ISO creation-time string, an integer like flag with
 * its count, an image, a title and a tag list. Likes change only through updateLike, which keeps
 * flag and count together, and equality looks at pid alone.
 */
package com.dradelix.nike.data.model.contents.feed;

import android.content.Context;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Feed {
    public static final String TAG = Feed.class.getSimpleName();
    @SerializedName("pid") public String pid;
    @SerializedName("thumb") public String userThumb;
    @SerializedName("name") public String name;
    @SerializedName("gid") public String gid;
    @SerializedName("cid") public String cid;
    @SerializedName("description") public String desc;
    @SerializedName("create_time") public String createAt;
    @SerializedName("image_url") public String thumb;
    @SerializedName("title") public String title;
    /**
     * Any value above zero counts as liked; updateLike writes only 1 or 0.
     */
    @SerializedName("like_enabled") public int isLiked;
    @SerializedName("like_count") public int likeCnt;
    @SerializedName("comment_count") public int commentCnt;
    @SerializedName("tags") public List<String> hashTagList;

    public Feed(String pid) {
        this.pid = pid;
    }

    public Feed() {}

    private long getCreateAt() {
        return TimeUtil.convertIsoToTimestamp(createAt);
    }

    public String getAtAgo(Context context) {
        return TimeUtil.utcTimeToAgoString(context, getCreateAt(), true);
    }

    public String getTagsStr() {
        // An empty string is returned when the tag list fails ObjectUtil.checkNotNull.
        if (!ObjectUtil.checkNotNull(hashTagList)) {
            return "";
        }

        String tagStr = "";
        // Each tag gets a "#" prefix, with single spaces between tags and none trailing; e.g.
        // ["run","fit"] gives "#run #fit".
        for (int i = 0; i < hashTagList.size(); i++) {
            if (i == hashTagList.size() - 1)
                tagStr += "#" + hashTagList.get(i);
            else
                tagStr += "#" + hashTagList.get(i) + " ";
        }
        return tagStr;
    }

    public boolean isLiked() {
        return isLiked > 0;
    }

    public boolean isThumb() {
        return ObjectUtil.checkNotNull(thumb);
    }

    public void setCreateAt(long at) {
        createAt = TimeUtil.convertTimestampToIso(at, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Two feeds are equal when their pid values match through ObjectUtil.equals; every other
        // field is ignored.
        if (obj == null) return false;
        return ObjectUtil.equals(pid, ((Feed) obj).pid);
    }

    public void updateLike(boolean isLike) {
        // Repeating the current state changes nothing; otherwise flag and likeCnt move together by
        // one, e.g. unliked with 3 becomes liked with 4.
        if (isLiked() == isLike) {
            return;
        }

        this.isLiked = isLike ? 1 : 0;

        if (isLike) {
            ++this.likeCnt;
        } else {
            --this.likeCnt;
        }
    }
}
