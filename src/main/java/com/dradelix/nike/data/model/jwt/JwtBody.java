/*
 * Holds the claims of a JWT payload for Gson to map. exp is a long, which JWT defines as seconds
 * since the epoch.
 */
package com.dradelix.nike.data.model.jwt;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class JwtBody {
    public static final String TAG = "JwtBody";

    @SerializedName("exp")
    public long expiredAt;
    /**
     * Gson reads any of these three names into streamKey, and the last one in the JSON wins if
     * several appear. It writes only stream_key.
     */
    @SerializedName(value = "stream_key", alternate = {"stream_hid", "hid"})
    public String streamKey;
    @SerializedName("gid")
    public String gid;
    @SerializedName("account")
    public String account;
    @SerializedName("name")
    public String name;

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
