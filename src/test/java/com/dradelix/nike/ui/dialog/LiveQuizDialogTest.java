package com.dradelix.nike.ui.dialog;

import static org.junit.Assert.assertEquals;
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

        // the user picks a wrong answer; another viewer answers right from his phone
        click(clickableParent(viewWithText(quiz, "Piano")));
        waitUntil("answer posted", () -> backend.calls().contains("POST /QuizProcess/SayAnswer"));
        api("POST", "QuizProcess/SayAnswer", tokenOf("Kai"), "{\"festival_id\":\"fest1\",\"quiz_id\":\"quiz1\",\"answer\":2}",
                "sming-room-id", "h3001");

        // when the time is up, the feedback marks the right answer and the user's wrong pick
        TextView piano = (TextView) viewWithText(quiz, "Piano");
        TextView guitar = (TextView) viewWithText(quiz, "Guitar");
        waitUntil("time up", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return guitar.getCurrentTextColor() == live.getColor(R.color.color_t_primary);
        });
        assertEquals(live.getColor(R.color.color_secondary_default), piano.getCurrentTextColor());

        backend.liveQuizResult("h3001", "quiz1");
        waitUntil("result", () -> dialog(live, LiveQuizResultDialog.TAG) != null
                && texts(dialog(live, LiveQuizResultDialog.TAG).getView()).contains("Kai"));
        List<String> result = texts(dialog(live, LiveQuizResultDialog.TAG).getView());
        assertTrue(result.toString(), result.contains("Tom"));
    }

    private static View clickableParent(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
