/*
 * Splits URL paths into segments and query strings into decoded key/value maps. parserQueryByUrl
 * takes everything after the first '?' and hands it to parserQuery, which splits on '&', then on
 * the first '=' of each piece, and URL-decodes both sides as UTF-8.
 */
package com.dradelix.nike.utils;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class UrlUtil {
    public static final String TAG = UrlUtil.class.getSimpleName();

    /**
     * Drops one leading slash before splitting, so "/a/b" gives [a, b] without an empty first
     * segment; String.split also drops trailing empties, so "a/b/" gives [a, b]. Returns null when
     * ObjectUtil.checkNotNull rejects the input.
     */
    public static String[] parserPath(String _path) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "parserPath= " + _path);
        if (!ObjectUtil.checkNotNull(_path)) {
            return null;
        }

        String path = _path;

        // 첫문자가 / 경우
        if (path.indexOf('/') == 0) {
            path = path.substring(1, path.length());
        }

        return path.split("/");
    }

    /**
     * Pieces without '=' are skipped, a value keeps any later '=' (for example "k=a=b" gives value
     * "a=b"), and a repeated key keeps its last value. A piece whose decoding throws is reported
     * through DException and left out, while the rest still parse.
     */
    public static HashMap<String, String> parserQuery(String query) {
        HashMap<String, String> pathMap = new HashMap<>();
        String[] pathList = query.split("&");

        for (String param : pathList) {
            int index = param.indexOf("=");
            if (index < 0) continue;

            try {
                String key = URLDecoder.decode(param.substring(0, index), "UTF-8");
                String value = URLDecoder.decode(param.substring(index + 1), "UTF-8");

                pathMap.put(key, value);

            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                DException.onTracking(TAG, "parserQuery", e);
            }
        }

        if (DConfig.isDebugMode()) DLog.d(TAG, "parserQuery result= " + pathMap.toString());
        return pathMap;
    }

    public static HashMap<String, String> parserQueryByUrl(String url) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "parserQueryByUrl= " + url);
        if (!ObjectUtil.checkNotNull(url)) {
            return null;
        }

        String _query = null;
        int queryIndex = url.indexOf("?");

        if (ObjectUtil.isStringRange(url, queryIndex)) {
            _query = url.substring(queryIndex + 1);
        }

        if (!ObjectUtil.checkNotNull(_query)) {
            return null;
        }

        return parserQuery(_query);
    }
}
