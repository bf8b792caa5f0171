package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * A user found by the user search (v1/user/search).
 */
public class UserDiscovery extends BaseUser {
    public static final String TAG = "UserDiscovery";

    @SerializedName("introduction")
    public String intro;

    @SerializedName("follower_count")
    public int followerCnt;

    @SerializedName("is_following")
    public boolean isFollowing;

    @SerializedName("tier")
    public int tier;

    public UserDiscovery() {
    }

    /**
     * True for any tier above 0; 0, which Gson leaves when "tier" is missing, counts as no tier.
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
