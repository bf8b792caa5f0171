package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * A user in the follower / following lists.
 */
public class UserFollow extends BaseUser {
    public static final String TAG = "UserFollow";

    @SerializedName("introduction")
    public String intro;

    @SerializedName("follower_count")
    public int follower;

    @SerializedName("is_following")
    public boolean isFollowing;

    @SerializedName("is_live")
    public boolean isLive;

    @SerializedName("tier")
    public int tier;

    public UserFollow() {
    }

    /**
     * Builds an entry from base user data alone; intro stays null, counts 0 and flags false.
     */
    public UserFollow(String gid, String name, String thumb) {
        super(gid, name, thumb);
    }

    /**
     * Any tier above 0 counts, as in UserDiscovery.
     */
    public boolean isTier() {
        return tier > 0;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
