/*
 * Wraps a raw JSONObject of quiz results keyed by quiz id, where each entry is text holding a JSON
 * object of counts. getResultCountHashMap turns one entry into the map that
 * OfficialQuiz.getAnswerList reads.
 */
package com.dradelix.nike.data.model.official.quiz;

import com.dradelix.nike.debug.DException;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficialQuizResult {

    public static final String TAG = "OfficialQuizResult";

    public JSONObject jsonObj;

    public OfficialQuizResult() {

    }

    /**
     * Returns null when ObjectUtil.isJSONObject rejects quizId, but an empty map when the entry
     * does not parse to an object; a JSONException mid-loop keeps the entries already read.
     */
    public HashMap<String, Integer> getResultCountHashMap(String quizId) {
        HashMap<String, Integer> hashMap = new HashMap<>();
        if (!ObjectUtil.isJSONObject(jsonObj, quizId)) {
            return null;
        }
        try {
            JSONObject jsonObject = GsonUtil.jsonStringToJSONObject(jsonObj.getString(quizId));
            if (jsonObject == null) {
                return hashMap;
            }
            Iterator<String> keys = jsonObject.keys();
            if (keys == null) {
                return hashMap;
            }
            while (keys.hasNext()) {
                String key = keys.next();
                int value = jsonObject.getInt(key);
                hashMap.put(key, value);
            }
        } catch (JSONException e) {
            DException.onTracking(TAG, "getResultCountHashMap", e);
        }
        return hashMap;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

}
