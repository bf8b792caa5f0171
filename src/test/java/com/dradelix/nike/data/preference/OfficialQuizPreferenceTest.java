package com.dradelix.nike.data.preference;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dradelix.nike.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The official quiz counters (right answers, reward) belong to one quiz show: a new show starts them anew. */
public class OfficialQuizPreferenceTest extends AppTestBase {

    @Test
    public void countersCarryWithinAShowAndStartAnewWithTheNext() {
        Context app = RuntimeEnvironment.getApplication();
        OfficialQuizPreference.initQuiz(app, "s7001");
        OfficialQuizPreference.addRightAnswer(app, "s7001");
        OfficialQuizPreference.addReceivedReward(app, "s7001", 100);
        // a later question of the same show keeps them
        OfficialQuizPreference.initQuiz(app, "s7001");
        OfficialQuizPreference.addRightAnswer(app, "s7001");
        OfficialQuizPreference.addReceivedReward(app, "s7001", 200);
        assertEquals(2, OfficialQuizPreference.getRightAnswer(app, "s7001"));
        assertEquals(300, OfficialQuizPreference.getReceivedReward(app, "s7001"));
        // counters of another show are neither read nor added to
        assertEquals(0, OfficialQuizPreference.getRightAnswer(app, "s7002"));
        OfficialQuizPreference.addReceivedReward(app, "s7002", 50);
        assertEquals(300, OfficialQuizPreference.getReceivedReward(app, "s7001"));

        // Switching to another show clears the counters.
        OfficialQuizPreference.initQuiz(app, "s7002");
        assertEquals("s7002", OfficialQuizPreference.getQuizShowId(app));
        assertEquals(0, OfficialQuizPreference.getRightAnswer(app, "s7002"));
        assertEquals(0, OfficialQuizPreference.getReceivedReward(app, "s7002"));
        // The old show's counters read 0 after the switch, so only the current show's counters are
        // kept.
        assertEquals(0, OfficialQuizPreference.getReceivedReward(app, "s7001"));
    }
}
