package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dradelix.nike.OfficialTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.data.preference.OfficialQuizPreference;
import com.dradelix.nike.ui.dialog.ConfirmDialog;
import com.dradelix.nike.ui.dialog.OfficialQuizDialog;
import com.dradelix.nike.ui.dialog.OfficialQuizRewardDialog;
import com.dradelix.nike.ui.dialog.OfficialQuizTotalRewardDialog;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import chat.ChatClient;
import chat.ChatServer;

/** The official live quiz show: its room, quizzes, rewards, the winners, the watching report, the end. */
public class OfficialLiveStreamActivityTest extends OfficialTestBase {

    /**
     * Chat room key of show s7001; the show's HLS path uses the same key.
     */
    private static final String ROOM = "ok_quiz_s7001";
    /**
     * Tom as the room's member list and the watching report hold him.
     */
    private static final String TOM = "1101";
    /** seconds a question stays open (longer than the first showing of the quiz screen takes here) */
    private static final int QUIZ_TIME = 3;
    /**
     * The order matters: an answer is sent as a 1-based position, so Mars, the right answer to q1,
     * is 2.
     */
    private static final List<String> PLANETS = List.of("Venus", "Mars", "Jupiter");

    /**
     * One chat server for the whole class on the official port. Each test attaches it to its
     * backend.
     */
    private static ChatServer chat;

    @BeforeClass
    public static void startChat() {
        chat = ChatServer.start(ChatServer.OFFICIAL_PORT);
    }

    @AfterClass
    public static void stopChat() {
        chat.stop();
    }

    @Before
    public void attachChatAndGrantPermissions() {
        // Attached again before every test, so the shared server works with the backend this test
        // uses.
        chat.attach(backend);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void quizShowRewardsARightAnswerAndEndsWithMeAmongTheWinners() throws Exception {
        MainActivity main = logInAsTom();
        ActivityController<OfficialLiveStreamActivity> controller = enterQuizShow(main);
        OfficialLiveStreamActivity live = controller.get();
        // the show's audience and me
        waitUntil("viewers", () -> "1,201".equals(text(live, R.id.text_official_live_stream_dim_options_view__subscriber)));

        try (ChatClient luna = ChatClient.connect(ChatServer.OFFICIAL_PORT)) {
            String lunaToken = backend.login("1001")[0];
            // A null reply means Luna's join was accepted.
            assertNull(luna.join(ROOM, lunaToken, "op6001", "s7001"));
            waitUntil("viewers", () -> "1,202".equals(text(live, R.id.text_official_live_stream_dim_options_view__subscriber)));
            luna.say(ROOM, lunaToken, "Good luck everyone");
            View messages = live.findViewById(R.id.recycler_view_chat_official_live_fragment__msg);
            waitUntil("Luna's line", () -> shows(messages, "Good luck everyone"));

            click(live, R.id.button_chat_official_live_fragment__input_btn);
            type(live.findViewById(R.id.edit_chat_edit_view__edit), "Ready!");
            click(live, R.id.text_chat_edit_view__send);
            // A line typed in the app reaches the other client through the room.
            assertEquals("Ready!", luna.awaitMessage("Ready!").getString("msg"));
            waitUntil("my line", () -> shows(messages, "Ready!"));
        }

        answer(live, "q1", "Mars");
        // A right answer is counted on the device for this show id: one right answer, 100 points.
        assertEquals(1, OfficialQuizPreference.getRightAnswer(live, "s7001"));
        assertEquals(100, OfficialQuizPreference.getReceivedReward(live, "s7001"));

        // the result: the answers given, then my reward
        backend.officialQuizResult("s7001", "q1");
        waitUntil("reward", () -> dialog(live, OfficialQuizRewardDialog.TAG) != null);
        View reward = dialog(live, OfficialQuizRewardDialog.TAG).getView();
        assertEquals("100", text(reward, R.id.text_live_stream_quiz_reward_dialog__reward));
        assertTrue(reward.findViewById(R.id.text_live_stream_quiz_reward_dialog__reward).isShown());
        assertEquals("+100", text(reward, R.id.text_official_quiz_reward_dialog__amass_reward));

        // the end of the quiz: my total, then the winners with me among them
        backend.endOfficialQuizShow("s7001");
        waitUntil("total reward", () -> dialog(live, OfficialQuizTotalRewardDialog.TAG) != null);
        View total = dialog(live, OfficialQuizTotalRewardDialog.TAG).getView();
        assertEquals("Tom", text(total, R.id.text_official_quiz_total_reward_dialog__name));
        assertEquals("100 " + live.getString(R.string.define_sming_point),
                text(total, R.id.text_official_quiz_total_reward_dialog__reward));
        // Moves the main looper ten seconds on, so the timed step from the total reward to the
        // rank view runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(live.findViewById(R.id.view_official_live_stream_activity__rank).isShown());
        assertEquals(live.getString(R.string.str_winner) + " 1", text(live, R.id.text_official_quiz_rank_view__winners));
        assertEquals("Tom", text(live, R.id.text_official_quiz_rank_view__name));
        assertEquals("100" + live.getString(R.string.define_sming_point), text(live, R.id.text_official_quiz_rank_view__reward));

        // the show goes off air: the app says so and leaves, reporting the time watched
        backend.finishOfficialLive("s7001");
        waitUntil("end", () -> dialog(live, ConfirmDialog.TAG) != null);
        assertEquals(live.getString(R.string.str_err_msg_not_exist_room),
                text(dialog(live, ConfirmDialog.TAG).getView(), R.id.text_confirm_dialog__content));
        click(dialog(live, ConfirmDialog.TAG).getView().findViewById(R.id.text_confirm_dialog__confirm));
        assertTrue(live.isFinishing());
        // The watching report is sent while the screen is torn down, and finishing alone does not
        // run that here. Hence the explicit pause, stop and destroy.
        controller.pause().stop().destroy();
        waitUntil("watching report", () -> backend.calls().contains("POST /v1/report/official"));
    }

    @Test
    public void wrongAnswerEarnsNothingAndTheRankShowsTheOtherWinners() throws Exception {
        MainActivity main = logInAsTom();
        OfficialLiveStreamActivity live = enterQuizShow(main).get();
        try (ChatClient luna = ChatClient.connect(ChatServer.OFFICIAL_PORT)) {
            String lunaToken = backend.login("1001")[0];
            assertNull(luna.join(ROOM, lunaToken, "op6001", "s7001"));
            // Tom answers wrongly while Luna is in the room.
            answer(live, "q1", "Venus");
            // Luna answers from her phone: the right one
            luna.awaitData("quiz_issue");
            // RA 2 is Mars, the second of PLANETS, so Luna is the one winner.
            assertTrue(post("v1/quiz/questions/check", lunaToken,
                    "{\"qid\":\"q1\",\"stream_key\":\"" + ROOM + "\",\"lang\":\"en\",\"RA\":2,\"response_time\":900}")
                    .contains("\"error\":null"));
        }
        // A wrong answer leaves the device's count at zero.
        assertEquals(0, OfficialQuizPreference.getRightAnswer(live, "s7001"));

        backend.officialQuizResult("s7001", "q1");
        waitUntil("reward", () -> dialog(live, OfficialQuizRewardDialog.TAG) != null);
        View reward = dialog(live, OfficialQuizRewardDialog.TAG).getView();
        assertFalse(reward.findViewById(R.id.text_live_stream_quiz_reward_dialog__reward).isShown());
        assertEquals("+0", text(reward, R.id.text_official_quiz_reward_dialog__amass_reward));

        backend.endOfficialQuizShow("s7001");
        waitUntil("total reward", () -> dialog(live, OfficialQuizTotalRewardDialog.TAG) != null);
        assertEquals("0 " + live.getString(R.string.define_sming_point), text(dialog(live,
                OfficialQuizTotalRewardDialog.TAG).getView(), R.id.text_official_quiz_total_reward_dialog__reward));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        View others = live.findViewById(R.id.recycler_official_quiz_rank_view__others);
        // The others list is laid out only after the looper settles.
        settle();
        assertTrue(others.isShown());
        // Only Luna and her reward; Tom, with nothing earned, is not listed.
        assertEquals(List.of("Luna", "100" + live.getString(R.string.define_sming_point)), texts(others));
        assertFalse(live.findViewById(R.id.container_official_quiz_rank_view__my).isShown());
    }

    @Test
    public void quizCountersCarryOverWhenTheSameShowIsReopened() throws Exception {
        MainActivity main = logInAsTom();
        ActivityController<OfficialLiveStreamActivity> first = enterQuizShow(main);
        answer(first.get(), "q1", "Mars");
        // leave the show and come back
        first.get().onBackPressed();
        settle();
        click(dialog(first.get(), YesOrNoDialog.TAG).getView().findViewById(R.id.text_yes_or_no_dialog__yes));
        assertTrue(first.get().isFinishing());
        // Tearing the screen down makes the app leave the room. The wait below checks that on the
        // server, so the re-entry is a fresh join.
        first.pause().stop().destroy();
        waitUntil("left the room", () -> !backend.liveRooms().memberGids(true, ROOM).containsValue(TOM));

        // Same show id, so the counters stored for s7001 carry over to the new screen.
        OfficialLiveStreamActivity live = enterQuizShow(main).get();
        backend.issueOfficialQuiz("s7001", "q2", "Which planet is the largest?", List.of("Jupiter", "Mars", "Venus"), QUIZ_TIME);
        waitUntil("quiz 2", () -> dialog(live, OfficialQuizDialog.TAG) != null);
        View quiz = dialog(live, OfficialQuizDialog.TAG).getView();
        // the second of three questions, with the reward of the first right answer carried over
        assertEquals("2", text(quiz, R.id.text_live_stream_quiz_view__idx));
        assertEquals("/3", text(quiz, R.id.text_live_stream_quiz_view__idx_total));
        assertEquals("+100", text(quiz, R.id.text_live_stream_quiz_view__amass_reward));
        clickText(quiz, "Jupiter");
        // The count goes up only once this answer has been checked, so this is a wait, not an
        // assert.
        waitUntil("2 right", () -> OfficialQuizPreference.getRightAnswer(live, "s7001") == 2);
        assertEquals(200, OfficialQuizPreference.getReceivedReward(live, "s7001"));
        assertEquals("s7001", OfficialQuizPreference.getQuizShowId(live));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void watchingIsReportedOnEachDelayAndWhenTheShowIsLeft() throws Exception {
        MainActivity main = logInAsTom();
        // Remote Config sets the report delay (delay_official_live_stream_watching_s): one second here
        Field values = FirebaseRemoteConfig.class.getDeclaredField("defaults");
        values.setAccessible(true);
        ((Map<String, String>) values.get(FirebaseRemoteConfig.getInstance())).put("delay_official_live_stream_watching_s", "1");
        // Taken before entering, so the measured time covers the whole visit.
        long start = System.currentTimeMillis();
        ActivityController<OfficialLiveStreamActivity> show = enterQuizShow(main);
        // At least two timed reports show the delay repeats.
        waitUntil("reports on the delay", () -> count("POST /v1/report/official") >= 2);
        assertTrue(backend.officialWatched("s7001", TOM) >= 1);
        int onDelay = count("POST /v1/report/official");
        // Pausing alone sends the leaving report.
        show.pause();
        // Whole seconds, truncated: 3.9 s counts as 3.
        long watched = (System.currentTimeMillis() - start) / 1000;
        waitUntil("report on leaving", () -> count("POST /v1/report/official") == onDelay + 1);
        settle();
        // the reports add up to the time on the show, each counting from the one before
        long reported = backend.officialWatched("s7001", TOM);
        // Allowed window: watched − 2 to watched + 1. With watched = 5, a total of 3 to 6 passes,
        // since each report counts from the one before and rounding differs.
        assertTrue(reported + " of " + watched, reported <= watched + 1 && reported >= watched - 2);
        // Longer than the one-second delay. A report still on the timer after the pause would show
        // up here.
        Thread.sleep(1500);
        assertEquals("no report after leaving", onDelay + 1, count("POST /v1/report/official"));
    }

    @Test
    public void anUnreachableShowIsNotOpened() {
        MainActivity main = logInAsTom();
        openTvTab(main);
        // the show went off air after the schedule was shown: its playlist is gone
        backend.finishOfficialLive("s7001");
        clickText(main.findViewById(R.id.fragment_main_tv_fragment__official_program_lives), "Quiz Show live");
        waitUntil("not reachable", () -> dialog(main, ConfirmDialog.TAG) != null);
        assertEquals(main.getString(R.string.str_sen_760),
                text(dialog(main, ConfirmDialog.TAG).getView(), R.id.text_confirm_dialog__content));
        // The app checks the playlist before opening the show.
        assertTrue(backend.calls().contains("GET /hls/ok_quiz_s7001/playlist.m3u8"));
        // The show's screen is never started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** From the TV tab's schedule into the running quiz show, once the app is in its chat room. */
    private ActivityController<OfficialLiveStreamActivity> enterQuizShow(MainActivity main) {
        openTvTab(main);
        clickText(main.findViewById(R.id.fragment_main_tv_fragment__official_program_lives), "Quiz Show live");
        // Peek first; taking the intent while waiting would consume it.
        waitUntil("show opened", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OfficialLiveStreamActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<OfficialLiveStreamActivity> controller =
                Robolectric.buildActivity(OfficialLiveStreamActivity.class, intent).setup();
        // Quizzes go through the room, so nothing may be issued before Tom is in it.
        waitUntil("in the show's room", () -> backend.liveRooms().memberGids(true, ROOM).containsValue(TOM));
        settle();
        return controller;
    }

    /** The show puts question qid; the user picks the answer showing this text and the quiz time runs out. */
    private void answer(OfficialLiveStreamActivity live, String qid, String choice) {
        // Counted beforehand, so the wait below sees this answer's call and not an earlier one.
        int posted = count("POST /v1/quiz/questions/check");
        backend.issueOfficialQuiz("s7001", qid, "Which planet is called the red planet?", PLANETS, QUIZ_TIME);
        waitUntil("quiz " + qid, () -> dialog(live, OfficialQuizDialog.TAG) != null);
        DialogFragment quiz = dialog(live, OfficialQuizDialog.TAG);
        assertTrue(texts(quiz.getView()).containsAll(List.of("Which planet is called the red planet?", "Venus", "Mars")));
        clickText(quiz.getView(), choice);
        waitUntil("answer posted", () -> count("POST /v1/quiz/questions/check") > posted);
        // The dialog closes when QUIZ_TIME runs out. The caller then sees the question closed, not
        // just answered.
        waitUntil("quiz time over", () -> dialog(live, OfficialQuizDialog.TAG) == null);
    }

    /** Whether a text under root contains this text (a chat line shows the name with the message). */
    private static boolean shows(View root, String text) {
        // Contains, not equals, because a chat line holds the sender's name too.
        return texts(root).stream().anyMatch(t -> t.contains(text));
    }

    private int count(String call) {
        return (int) backend.calls().stream().filter(call::equals).count();
    }

    private String post(String path, String token, String json) throws Exception {
        // Luna's token goes in x-access-token, so the answer is hers and not the app's.
        okhttp3.Request request = new okhttp3.Request.Builder().url(backend.url() + path).header("x-access-token", token)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            // Read inside try-with-resources so the response is closed.
            return response.body().string();
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // A missing id fails here with a clear assert, not a NullPointerException.
        assertNotNull(view);
        return view.getText().toString();
    }
}
