/*
 * Gson model for a like state sent as the integer enabled; isLike treats any value above zero as
 * liked, so zero or negative means not liked.
 */
package com.dradelix.nike.data.model.relation;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * 좋아요 여부 Model
 */
public class Like {
    public static final String TAG = "Like";

    @SerializedName("enabled")
    public int enabled;

    //좋아요 여부
    public boolean isLike(){
        return (enabled>0)?true:false;
    }


    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
