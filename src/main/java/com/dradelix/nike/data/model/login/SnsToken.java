/*
 * Bundles social login credentials: the provider type, the account id, the token and, when given,
 * a token secret.
 */
package com.dradelix.nike.data.model.login;

import com.dradelix.nike.utils.GsonUtil;

public class SnsToken {
    public static final String TAG = "SnsToken";

    /* ------------------------------------------------------------------------------------------
     * 변수
     * ---------------------------------------------------------------------------------------- */
    public String type;
    public String email;
    public String snsToken;
    public String snsTokenSecret;

    /**
     * The id argument is stored in email, and snsTokenSecret stays null with this constructor.
     */
    public SnsToken(String type, String id, String token) {
        this.type = type;
        this.email = id;
        this.snsToken = token;
    }

    public SnsToken(String type, String id, String token, String secret) {
        this.type = type;
        this.email = id;
        this.snsToken = token;
        this.snsTokenSecret = secret;
    }

    /**
     * With no SerializedName tags, the JSON uses the Java field names as they are.
     */
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
