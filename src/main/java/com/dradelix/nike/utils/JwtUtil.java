/*
 * Reads the header or payload of a dot-separated token by splitting it, decoding the chosen
 * segment with StringUtils.getDecode64 and mapping the JSON through GsonUtil.jsonStringToObject. A
 * null token, an index that ObjectUtil.isArrRange rejects, or JSON that fails to map gives null.
 */
package com.dradelix.nike.utils;

import com.dradelix.nike.data.model.jwt.JwtBody;
import com.dradelix.nike.data.model.jwt.JwtHeader;

public class JwtUtil {
    public static final String TAG = JwtUtil.class.getSimpleName();
    private static final int IDX_JWT_HEADER = 0;
    private static final int IDX_JWT_BODY = 1;

    public static JwtHeader getDecodedHeader(String tokenId) {
        if (!ObjectUtil.checkNotNull(tokenId)) {
            return null;
        }

        // The dot is escaped because split takes a regular expression; "h.b.s" gives [h, b, s].
        String[] split = tokenId.split("\\.");

        if (!ObjectUtil.isArrRange(split, IDX_JWT_HEADER)) {
            return null;
        }

        String headerStr = StringUtils.getDecode64(split[IDX_JWT_HEADER]);
        return GsonUtil.jsonStringToObject(headerStr, JwtHeader.class);
    }

    public static JwtBody getDecodedBody(String tokenId) {
        if (!ObjectUtil.checkNotNull(tokenId)) {
            return null;
        }

        String[] split = tokenId.split("\\.");

        if (!ObjectUtil.isArrRange(split, IDX_JWT_BODY)) {
            return null;
        }

        String bodyStr = StringUtils.getDecode64(split[IDX_JWT_BODY]);
        return GsonUtil.jsonStringToObject(bodyStr, JwtBody.class);
    }
}
