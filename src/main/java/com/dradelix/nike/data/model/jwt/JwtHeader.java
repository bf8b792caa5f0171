/*
 * Holds a JWT header's typ and alg fields, mapped by Gson into type and alg. toString writes them
 * back as JSON through GsonUtil.
 */
package com.dradelix.nike.data.model.jwt;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class JwtHeader {
    public static final String TAG = "JwtHeader";

    @SerializedName("typ")
    public String type;
    @SerializedName("alg")
    public String alg;

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
