package com.dradelix.nike.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.LiveTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.service.core.LiveQuizResultDialog;
import com.dradelix.nike.ui.activity.LiveStreamSubscribeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class LiveQuizDialogTest extends LiveTestBase {

    @Test
    public void aQuizInTheRoomIsAnsweredItsFeedbackAndResultShow() {
        LiveStreamSubscribeActivity live = watch(logIn(TOM, TOM_PASSWORD), "Evening acoustic set", "h3001");
        backend.issueLiveQuiz("h3001", "fest1", "quiz1", "Which instrument does Luna play tonight?",
                List.of("Piano", "Guitar", "Drums"), 2, 1, 2);
        waitUntil("quiz", () -> dialog(live, LiveQuizDialog.TAG) != null
                && texts(dialog(live, LiveQuizDialog.TAG).getView()).contains("Drums"));
        View quiz = dialog(live, LiveQuizDialog.TAG).getView();
        assertTrue(texts(quiz).toString(), texts(quiz).contains("Which instrument does Luna play tonight?"));

        // the user picks the right answer; another viewer answers wrong from his phone
        click(clickableParent(findText(quiz, "Guitar")));
        waitUntil("answer posted", () -> backend.calls().contains("POST /QuizProcess/SayAnswer"));
        // Kai answers wrong straight to the backend, with the room id as a header like the app's
        // own call.
        api("POST", "QuizProcess/SayAnswer", tokenOf("Kai"), "{\"festival_id\":\"fest1\",\"quiz_id\":\"quiz1\",\"answer\":1}",
                "sming-room-id", "h3001");

        // when the time is up, the feedback marks the right answer
        TextView piano = findText(quiz, "Piano");
        TextView guitar = findText(quiz, "Guitar");
        // Each poll moves the main looper one second until the quiz time is up. The right answer
        // then turns color_t_primary, and the other options show color_primary_default.
        waitUntil("time up", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return guitar.getCurrentTextColor() == live.getColor(R.color.color_t_primary);
        });
        assertEquals(live.getColor(R.color.color_primary_default), piano.getCurrentTextColor());

        // the result ranks the right answers the backend graded (the answer reached it with the room's id)
        backend.liveQuizResult("h3001", "quiz1");
        waitUntil("result", () -> dialog(live, LiveQuizResultDialog.TAG) != null);
        View result = dialog(live, LiveQuizResultDialog.TAG).getView();
        assertTrue(texts(result).toString(), texts(result).contains("Tom"));
        assertFalse(texts(result).toString(), texts(result).contains("Kai"));
        assertEquals("1", ((TextView) result.findViewById(R.id.text_live_quiz_result_dialog__rank)).getText().toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeEachQuizSaysItCannotBeShown() {
        LiveStreamSubscribeActivity live = watch(logIn(TOM, TOM_PASSWORD), "Evening acoustic set", "h3001");
        String notShown = live.getString(R.string.str_not_support_live_quiz_landscape);
        for (String quiz : List.of("quiz1", "quiz2")) {
            // Clears the earlier quiz's toast, so the second wait needs a fresh one.
            ShadowToast.reset();
            backend.issueLiveQuiz("h3001", "fest1", quiz, "Which song is next?", List.of("Moon", "Sun"), 1, 1, 2);
            waitUntil(quiz, () -> notShown.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertNull(dialog(live, LiveQuizDialog.TAG));
    }

    private static View clickableParent(View view) {
        // Climbs to the first ancestor with a click listener, since option texts are not clickable
        // themselves.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
