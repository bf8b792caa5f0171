/*
 * Persists progress for one quiz show at a time: the id of the current show, its right-answer
 * count and its accumulated reward. initQuiz binds the store to a show and resets both counters
 * when the id changes. Every counter read or update first checks the caller's showId against the
 * stored one, so calls for any other show read 0 and change nothing. Each method that checks
 * context returns early or a default value when it is null.
 */
package com.dradelix.nike.data.preference;

import static com.dradelix.nike.data.preference.PreferenceConstant.KEY_OFFICIAL_QUIZ_RECEIVED_REWARD;
import static com.dradelix.nike.data.preference.PreferenceConstant.KEY_OFFICIAL_QUIZ_RIGHT_ANSWER;
import static com.dradelix.nike.data.preference.PreferenceConstant.KEY_OFFICIAL_QUIZ_SHOW_ID;

import android.content.Context;

import com.dradelix.nike.utils.ObjectUtil;

public class OfficialQuizPreference {
    public static final String TAG = "OfficialQuizPreference";

    public static void clear(Context context) {
        if(context == null) return;
        // Resets the id and both counters in one editor chain rather than through three separate
        // puts.
        NikePreference.getInstance(context).getPreferencesEditor()
                .putString(KEY_OFFICIAL_QUIZ_SHOW_ID, null)
                .putInt(KEY_OFFICIAL_QUIZ_RECEIVED_REWARD, 0)
                .putInt(KEY_OFFICIAL_QUIZ_RIGHT_ANSWER, 0)
                .apply();
    }

    public static String getQuizShowId(Context context) {
        if(context == null) return null;
        return NikePreference.getInstance(context).getString(KEY_OFFICIAL_QUIZ_SHOW_ID, null);
    }

    public static int getRightAnswer(Context context, String showId) {
        if(context == null) return 0;
        // Counters belong only to the stored show, so asking with another id, for example after a
        // new show was initialised, yields 0 rather than the old totals.
        if(!isQuizShowId(context, showId)) return 0;
        return NikePreference.getInstance(context).getInt(KEY_OFFICIAL_QUIZ_RIGHT_ANSWER, 0);
    }

    public static int getReceivedReward(Context context, String showId) {
        if(context == null) return 0;
        if(!isQuizShowId(context, showId)) return 0;
        return NikePreference.getInstance(context).getInt(KEY_OFFICIAL_QUIZ_RECEIVED_REWARD, 0);
    }

    public static boolean isQuizShowId(Context context, String showId) {
        return ObjectUtil.equals(getQuizShowId(context), showId);
    }

    public static void setQuizShowId(Context context, String showId) {
        if(context == null) return;
        NikePreference.getInstance(context).putString(KEY_OFFICIAL_QUIZ_SHOW_ID, showId);
    }

    // Resets the stored counters when a different show starts.
    public static void initQuiz(Context context, String showId) {
        if(!isQuizShowId(context, showId)) {
            clear(context);
        }
        // Must run after clear, which nulls the stored id. For the same show nothing is cleared,
        // so re-entering a show resumes its totals.
        setQuizShowId(context, showId);
    }

    public static void addRightAnswer(Context context, String showId) {
        if(context == null) return;
        if(!isQuizShowId(context, showId)) return;
        // Read-then-write increment: a stored count of 2 becomes 3.
        int rightAnswer = getRightAnswer(context, showId) + 1;
        NikePreference.getInstance(context).putInt(KEY_OFFICIAL_QUIZ_RIGHT_ANSWER, rightAnswer);
    }

    public static void addReceivedReward(Context context, String showId, int reward) {
        if(context == null) return;
        if(!isQuizShowId(context, showId)) return;
        // Adds to the running total: 50 already received plus a reward of 20 stores 70.
        int receivedReward = reward + getReceivedReward(context, showId);
        NikePreference.getInstance(context).putInt(KEY_OFFICIAL_QUIZ_RECEIVED_REWARD, receivedReward);
    }
}
