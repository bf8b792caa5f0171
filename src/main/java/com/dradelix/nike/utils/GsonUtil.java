/*
 * Converts between JSON text, Gson-mapped Java objects, org.json JSONObject/JSONArray trees and
 * plain Java maps and lists. Text-to-object and object-to-text methods each build their own Gson
 * with the fixed date pattern "yyyy-MM-dd HH:mm:ss.SSS", while getBuilder and getGson take the
 * pattern from the caller. jsonArrayToList and jsonObjectToMap call each other to unwrap nested
 * structures. Most failures are passed to DException.onTracking and turned into a fallback value
 * (null, an empty string, an empty object or list) or a skipped entry instead of being thrown.
 */
package com.dradelix.nike.utils;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtil {

    public static final String TAG = GsonUtil.class.getSimpleName();

    /**
     * Returns the builder before create() so callers can add more settings; dateFormat is a
     * SimpleDateFormat-style pattern applied to Date fields.
     */
    public static GsonBuilder getBuilder(String dateFormat) {
        return new GsonBuilder().setDateFormat(dateFormat);
    }

    public static Gson getGson(String dateFormat) {
        return getBuilder(dateFormat).create();
    }

    public static JSONObject hashMapToJSONObject(HashMap<String, Object> hashMap) {
        JSONObject jsonObject = new JSONObject();

        // A key whose put throws is reported and left out, and the loop goes on with the remaining
        // keys.
        for (String key : hashMap.keySet()) {
            try {
                jsonObject.put(key, hashMap.get(key));
            } catch (JSONException e) {
                DException.onTracking(TAG, "hashMapToJSONObject", e);
            }
        }

        return jsonObject;
    }

    /**
     * Nested arrays become Lists and nested objects become Maps through mutual recursion with
     * jsonObjectToMap. Example: [1,[2,{"a":3}]] becomes [1, [2, {a=3}]]. An element whose get
     * throws stays null and is dropped, so every later element moves down one index.
     */
    public static List<Object> jsonArrayToList(JSONArray jsonArray) {
        List<Object> list = new ArrayList<>();
        Object value;

        for (int i = 0; i < jsonArray.length(); i++) {
            value = null;

            try {
                value = jsonArray.get(i);
            } catch (JSONException e) {
                DException.onTracking(TAG, "jsonArrayToList", e);
            }

            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }

            if (value != null) {
                list.add(value);
            }
        }

        return list;
    }

    /**
     * Result is a HashMap, so the key order of the JSON is not kept.
     */
    public static Map<String, Object> jsonObjectToMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        Object value;

        for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
            String key = iter.next();

            // Keys for which ObjectUtil.isJSONObject returns false are skipped before their value
            // is read.
            if (!ObjectUtil.isJSONObject(jsonObject, key)) {
                continue;
            }

            value = null;

            try {
                value = jsonObject.get(key);
            } catch (JSONException e) {
                DException.onTracking(TAG, "jsonObjectToMap", e);
            }

            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }

            if (value != null) {
                map.put(key, value);
            }
        }

        return map;
    }

    /**
     * The empty object made first is what comes back when parsing throws, so a bad string and "{}"
     * give the same result and this path never returns null.
     */
    public static JSONObject jsonStringToJSONObject(String jsonString) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject =  new JSONObject(jsonString);
        } catch (JSONException e) {
            DException.onTracking(TAG, "jsonStringToJSONObject", e);
        }

        return  jsonObject;
    }

    public static <T> T jsonStringToObject(String jsonString, Class<T> cls) {
        // Any exception while mapping, not only a syntax error, is tracked and turned into null.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss.SSS").create();

        try {
            return gson.fromJson(jsonString, cls);
        } catch (Exception e) {
            DException.onTracking(TAG, "jsonStringToObject", e);
        }

        return null;
    }

    /**
     * cls must be an array class such as Foo[].class, because Gson reads the whole text as one
     * array. The returned ArrayList is empty when parsing throws JsonSyntaxException or yields
     * null; other exceptions are not caught.
     */
    public static <E> List<E> jsonStringToObjectList(String jsonString, Class<E[]> cls) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss.SSS").create();
        List<E> lst = new ArrayList<>();

        try {
            E[] arr = gson.fromJson(jsonString, cls);

            if (arr != null) {
                lst.addAll(Arrays.asList(arr));
            }
        } catch (JsonSyntaxException e) {
            DException.onTracking(TAG, "jsonStringToObjectList", e);
        }

        return lst;
    }



    /**
     * Uses the same fixed date pattern; unlike objectToJsonString, nothing is caught here.
     */
    public static <E> String objectListToJsonString(List<E> lst) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss.SSS").create();
        return gson.toJson(lst, new TypeToken<List<E>>() {
        }.getType());
    }

    public static <T> String objectToJsonString(T obj) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss.SSS").create();

        try {
            return gson.toJson(obj);
        } catch (Exception e) {
            DException.onTracking(TAG, "objectToJsonString", e);
        }

        // An empty string, not null, signals failure to callers.
        return "";
    }

    /**
     * Copies data across types by writing obj to JSON and reading it back as cls, so only
     * properties whose JSON names match are filled. If serialization fails, the empty string
     * reaches jsonStringToObject and Gson gives null.
     */
    public static <T> T objectToTObject(Object obj, Class<T> cls) {
        String json = objectToJsonString(obj);
        return jsonStringToObject(json, cls);
    }

    /**
     * The TAG parameter hides the class constant. Parsing and formatting run before the debug
     * check, so invalid text throws even when nothing would be logged.
     */
    public static void prettyPrintJson(String TAG, String jsonString) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        JsonParser jp = new JsonParser();
        JsonElement je = jp.parse(jsonString);

        String prettyJsonString = gson.toJson(je);

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, prettyJsonString);
        }
    }
}
