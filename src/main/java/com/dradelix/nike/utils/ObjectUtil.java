/*
 * Null-tolerant helpers for emptiness checks, string equality, index range checks, keyed lookups
 * and integer parsing. Parsing and lookup failures are reported through DException.onTracking and
 * turned into default values instead of exceptions. Several checks rest on checkNotNull, whose
 * meaning differs by type: non-empty for strings, lists and arrays, non-negative for Integer and
 * Long, and plain non-null for the rest.
 */
package com.dradelix.nike.utils;

import android.net.Uri;
import android.widget.EditText;

import com.dradelix.nike.data.model.user.UserRank;
import com.dradelix.nike.debug.DException;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectUtil {
    public static final String TAG = "ObjectUtil";

    public static boolean checkNotNull(String value) {
        if (value == null)
            return false;
        return !value.isEmpty();
    }

    public static boolean checkNotNull(List value) {
        if (value == null)
            return false;
        return !value.isEmpty();
    }

    /**
     * Negative values fail as if null: -1 gives false, 0 gives true.
     */
    public static boolean checkNotNull(Integer value) {
        if (value == null)
            return false;
        return value >= 0;
    }

    public static boolean checkNotNull(Long value) {
        if (value == null)
            return false;
        return value >= 0;
    }

    public static boolean checkNotNull(UserRank item) {
        return item != null;
    }

    public static boolean checkNotNull(File file) {
        return file != null;
    }

    public static boolean checkNotNull(Uri uri) {
        return uri != null;
    }

    public static boolean checkNotNull(Object[] value) {
        if (value == null)
            return false;
        return value.length > 0;
    }

    /**
     * Unlike String.equals, null or empty on either side gives false, so two empty strings are not
     * equal.
     */
    public static boolean equals(String value1, String value2) {
        if (!checkNotNull(value1) || !checkNotNull(value2))
            return false;
        return value1.equals(value2);
    }

    /**
     * Case is folded with toUpperCase in the default locale before comparing.
     */
    public static boolean equalsByWords(String value1, String value2) {
        if (!checkNotNull(value1) || !checkNotNull(value2))
            return false;
        return value1.toUpperCase().equals(value2.toUpperCase());
    }

    /**
     * Null or unparsable input such as "12a" gives 0, which callers cannot tell apart from a
     * parsed "0".
     */
    public static int convertStringToInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            DException.onTracking(TAG, "convertStringToInt", e);
        }
        return 0;
    }

    /**
     * A key holding JSON null maps to JSONObject.NULL, which is not Java null, so it still passes.
     */
    public static boolean isJSONObject(JSONObject obj, String key) {
        try {
            if (obj == null)
                return false;
            if (!obj.has(key) || obj.get(key) == null)
                return false;
            return true;
        } catch (JSONException e) {
            DException.onTracking(TAG, "isJSONObject", e);
        }
        return false;
    }

    /**
     * Likewise, a Gson JsonNull value is non-null and passes.
     */
    public static boolean isJsonObject(JsonObject obj, String key) {
        if (obj == null)
            return false;
        return obj.has(key) && obj.get(key) != null;
    }

    /**
     * A key that is present but mapped to null fails the check.
     */
    public static <T> boolean isMap(Map<String, T> obj, String key) {
        return obj != null && obj.containsKey(key) && obj.get(key) != null;
    }

    public static <T> boolean isHashMap(HashMap<String, T> obj, String key) {
        return obj != null && obj.containsKey(key) && obj.get(key) != null;
    }

    public static <T> boolean isHashMap(HashMap<Integer, T> obj, int key) {
        return obj != null && obj.containsKey(key) && obj.get(key) != null;
    }

    /**
     * Valid indexes run from 0 to length minus one: for "abc", 2 passes and 3 fails.
     */
    public static boolean isStringRange(String content, int nIndex) {
        if (!checkNotNull(content))
            return false;

        if (nIndex < 0 || nIndex > (content.length() - 1))
            return false;

        return true;
    }

    public static boolean isArrRange(Object[] arr, int index) {
        if (!checkNotNull(arr))
            return false;

        if (index < 0 || index >= arr.length)
            return false;

        return true;
    }

    public static boolean isListRange(List list, int index) {
        if (!checkNotNull(list))
            return false;

        if (index < 0 || index >= list.size())
            return false;

        return true;
    }

    /**
     * Checks against the length of the field's current text.
     */
    public static boolean isEditTextRange(EditText editText, int index) {
        if (editText == null)
            return false;

        if (index < 0 || index >= editText.length())
            return false;

        return true;
    }

    /**
     * A missing key returns null; the empty string comes back only when the lookup throws, for
     * example on a null map.
     */
    public static String getMapVale(Map<String, String> map, String key) {
        try {
            return map.get(key);
        } catch (Exception e) {
            DException.onTracking(TAG, "getMapVale", e);
        }
        return "";
    }

    public static String getHashMapVale(HashMap<String, String> hMap, String key) {
        try {
            return hMap.get(key);
        } catch (Exception e) {
            DException.onTracking(TAG, "getHashMapVale", e);
        }
        return "";
    }

    /**
     * The int key is boxed to Integer; a null map is caught and gives null.
     */
    public static <T> T getHashMapVale(HashMap<Integer, T> hMap, int key) {
        try {
            return hMap.get(key);
        } catch (Exception e) {
            DException.onTracking(TAG, "getHashMapVale", e);
        }
        return null;
    }
}
