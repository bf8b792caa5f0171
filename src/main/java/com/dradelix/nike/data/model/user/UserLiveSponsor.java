package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * A viewer who sent gifts during the broadcast, shown in the broadcaster's sponsor list.
 */
public class UserLiveSponsor extends BaseUser {
    public static final String TAG = "UserLiveSponsor";

    @SerializedName("badge")
    public String badge;

    /**
     * Coins this viewer sent, from "coin"; 0 when the key is absent.
     */
    @SerializedName("coin")
    public int coin;

    @SerializedName("is_following")
    public boolean isFollowing;

    public UserLiveSponsor() {
    }

    /**
     * Builds a sponsor entry without a server answer; isFollowing stays false until set.
     */
    public UserLiveSponsor(String gid, String name, String thumb, String badge, int coin) {
        super(gid, name, thumb);
        this.badge = badge;
        this.coin = coin;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
