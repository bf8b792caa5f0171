/*
 * One question of an official quiz show: question text and answer choices arrive as JsonObjects
 * keyed by language code, and c_answer gives the correct choice counted from 1. checkedIdx holds
 * the user's pick counted from 0, and resultCountHashMap, built by OfficialQuizResult, supplies
 * vote counts keyed by choice number as a string from "1". getAnswerList pairs each choice with
 * its count, and isRightAnswer compares the pick with the converted correct index.
 */
package com.dradelix.nike.data.model.official.quiz;

import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuizItem;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficialQuiz {

    public static final String TAG = "OfficialQuiz";

    @SerializedName("qid")
    public String quizId;

    @SerializedName("sid")
    public String quizShowId;

    @SerializedName("question")
    public JsonObject officialQuizQuestion;

    @SerializedName("c_data")
    public JsonObject officialQuizAnswers;

    @SerializedName("total_questions")
    public int idxTotal;

    @SerializedName("published")
    public int idx;

    @SerializedName("c_answer")
    public int rightAnswer;

    @SerializedName("expire_time")
    public int expireTime;

    @SerializedName("reward")
    public int rewardMing;

    /**
     * -1 means nothing picked; isRightAnswer is then false unless c_answer is 0, since 0 - 1 gives
     * -1.
     */
    public int checkedIdx = -1;
    public boolean isResult = false;

    public HashMap<String, Integer> resultCountHashMap;

    public OfficialQuiz() {

    }

    /**
     * The Gson object is turned into org.json through its string form; the "en" array is the
     * default and is replaced by the lang array when ObjectUtil.isJSONObject accepts it. Choice i
     * is paired with the count under key i + 1, so the third choice reads "3" and gets 0 when that
     * key is missing. On any exception DException reports it and the choices added so far are
     * returned; no c_data gives an empty list.
     */
    public List<LiveQuizItem> getAnswerList(String lang) {
        List<LiveQuizItem> liveQuizItemList = new ArrayList<>();

        if (officialQuizAnswers == null) {
            return liveQuizItemList;
        }
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject objData = GsonUtil.jsonStringToJSONObject(officialQuizAnswers.toString());
            // English is the fallback when the requested language is missing
            jsonArray = objData.has("en") ? objData.getJSONArray("en") : jsonArray;
            if (ObjectUtil.isJSONObject(objData, lang)) {
                jsonArray = objData.getJSONArray(lang);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                String answer = jsonArray.getString(i);
                String key = StringUtils.convertToString(i + 1);
                if (ObjectUtil.isHashMap(resultCountHashMap, key)) {
                    liveQuizItemList.add(new LiveQuizItem(answer, resultCountHashMap.get(key).intValue()));
                } else {
                    liveQuizItemList.add(new LiveQuizItem(answer, 0));
                }
            }
        } catch (JSONException e) {
            DException.onTracking(TAG, "getAnswerList", e);
        } catch (Exception e) {
            DException.onTracking(TAG, "getAnswerList", e);
        }
        return liveQuizItemList;
    }

    /**
     * Returns null without a question block but "" when "en" is missing or parsing fails first;
     * lang replaces the English text only when ObjectUtil.isJSONObject accepts it.
     */
    public String getQuestion(String lang) {
        String question = "";
        if (officialQuizQuestion == null) {
            return null;
        }
        try {
            JSONObject objData = GsonUtil.jsonStringToJSONObject(officialQuizQuestion.toString());
            question = objData.optString("en");
            if (ObjectUtil.isJSONObject(objData, lang)) {
                question = objData.getString(lang);
            }
        } catch (JSONException e) {
            DException.onTracking(TAG, "getQuestion", e);
        } catch (Exception e) {
            DException.onTracking(TAG, "getQuestion", e);
        }
        return question;
    }

    /**
     * c_answer counts from 1, so c_answer 2 becomes index 1, the second entry of getAnswerList.
     */
    public int getRightAnswer() {
        return rightAnswer - 1;
    }

    public boolean isRightAnswer() {
        return checkedIdx == getRightAnswer();
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
