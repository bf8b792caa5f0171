/*
 * Gson model for the is_following flag of a follow check; toString serializes it back to JSON
 * through GsonUtil.
 */
package com.dradelix.nike.data.model.relation;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * 팔로우 여부 Model
 */
public class IsFollow{
    public static final String TAG = "IsFollow";


    @SerializedName("is_following")
    public boolean isFollowing;


    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
