package com.dradelix.nike.service.firebase.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.dradelix.nike.R;
import com.dradelix.nike.SettingsTestBase;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.RankStreamersActivity;
import com.dradelix.nike.ui.activity.UserProfileActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Pushes become Android notifications (text, channel), a tap opens their screen; the FCM token. */
public class FcmOriginServiceTest extends SettingsTestBase {

    /**
     * FOLLOW names a screen and its user in extras; the shown text is built from msg_extras.
     */
    private static final String FOLLOW = "{\"type\":\"follow\",\"view\":\"ScnSbUserProfile\","
            + "\"extras\":{\"gid\":\"1001\",\"name\":\"Luna\"},\"msg_extras\":{\"name\":\"Luna\",\"total\":1}}";
    private static final String LIVE = "{\"type\":\"content_live_start\",\"view\":\"ScnMdLiveStream\","
            + "\"extras\":{\"stream_hid\":\"h3001\"},"
            + "\"msg_extras\":{\"publisher\":{\"gid\":\"1001\",\"name\":\"Luna\"},\"title\":\"Evening acoustic set\"}}";

    @Test
    public void eachTypeShowsItsOwnTextOnTheAppChannel() {
        launch();
        // Outside live pushes, notifications are only shown while the app is in the background, so
        // the app is left first.
        leaveApp();
        // comment_video text ignores the name, like_post names one user and counts the total, and
        // a push with no type shows content under title.
        String[][] pushes = {
                {FOLLOW, "Luna started following you."},
                {"{\"type\":\"comment_video\",\"msg_extras\":{\"name\":\"Kai\",\"total\":1}}",
                        "There is a new comment on your post."},
                {"{\"type\":\"like_post\",\"msg_extras\":{\"name\":\"Kai\",\"total\":3}}",
                        "Kai and others liked your post (3 likes)."},
                {"{\"type\":\"content_create_video\",\"msg_extras\":{\"name\":\"Luna\"}}", "Luna uploaded a new video."},
                {LIVE, "Luna is live now!\nEvening acoustic set"},
                {"{\"msg_extras\":{\"title\":\"Sming\",\"content\":\"Version 2.3 is out\"}}", "Version 2.3 is out"},
                {"{\"type\":\"dynamic\",\"msg_extras\":{\"content\":\"Summer dance challenge is open\"}}",
                        "Summer dance challenge is open"}};
        for (String[] push : pushes) {
            push(push[0]);
            // Each is checked right after its push, because older notifications drop out.
            assertTrue(push[1] + " not in " + shown(), shown().contains(push[1]));
        }
        // three at most: the newest three stay
        assertEquals(Set.of("Luna is live now!\nEvening acoustic set", "Version 2.3 is out",
                "Summer dance challenge is open"), new HashSet<>(shown()));

        // The push without a type takes its notification title from msg_extras.title.
        Notification system = notifications().stream().filter(n -> textOf(n).equals("Version 2.3 is out"))
                .findFirst().get();
        assertEquals("Sming", system.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Every notification goes to "channel_id", set to the highest importance with sound and
        // vibration.
        assertEquals("channel_id", system.getChannelId());
        NotificationChannel channel = notificationManager().getNotificationChannel("channel_id");
        assertEquals(NotificationManager.IMPORTANCE_MAX, channel.getImportance());
        assertTrue(channel.getSound() != null && channel.shouldVibrate());
    }

    @Test
    public void tappingANotificationOpensTheAppAndThenItsScreen() {
        MainActivity main = launch();
        leaveApp();
        push(FOLLOW);
        push("{\"type\":\"dynamic\",\"deeplink\":\"sming://v2/scn/sb/streamer_rank\","
                + "\"msg_extras\":{\"content\":\"Who is on top this week?\"}}");

        // the app is still there: its main screen gets the tap
        Intent follow = tapIntent("Luna started following you.");
        // The tap reaches MainActivity first, which then opens the screen named in the push.
        assertEquals(MainActivity.class.getName(), follow.getComponent().getClassName());
        controllerOf(main).newIntent(follow);
        // The profile only opens once the main screen is in front again.
        returnTo(main);
        UserProfileActivity luna = open(main, UserProfileActivity.class);
        waitUntil("Luna's profile", () -> texts(luna).contains("Singer and songwriter. Live every evening."));

        // the app was closed: it starts with the tap
        MainActivity started = launch(tapIntent("Who is on top this week?"));
        // The streamer_rank deeplink leads to the streamer ranking.
        RankStreamersActivity ranking = open(started, RankStreamersActivity.class);
        waitUntil("ranking", () -> texts(ranking).contains("Kai"));
    }

    @Test
    public void inFrontOnlyLivePushesAreShownAndTheOthersMarkTheAlarmButton() {
        MainActivity main = launch();
        push(FOLLOW);
        // With the app in front, a follow push raises no notification.
        assertTrue(notifications().isEmpty());
        // The new-alarm marker shows once the main screen resumes.
        controllerOf(main).pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.image_main_top_view__alarm_new).getVisibility());

        push(LIVE);
        assertEquals(List.of("Luna is live now!\nEvening acoustic set"), shown());
    }

    @Test
    public void aNewTokenIsPostedForTheUserAndAFailedTokenFetchPostsNothing() {
        logIn("tom@example.com", "tom-pass-1");
        // there are no Play services here: the app's own token fetches fail like this one
        Task<?> fetch = FirebaseInstanceId.getInstance().getInstanceId();
        waitUntil("token fetch", fetch::isComplete);
        assertTrue(!fetch.isSuccessful());
        settle();
        // No key may be stored for Tom, gid 1101, after the failed fetch.
        assertNull(backend.fcmKeyOf("1101"));

        // A new token on a fresh service instance is posted for the logged-in user.
        Robolectric.setupService(FcmOriginService.class).onNewToken("fcm-token-of-toms-phone");
        waitUntil("fcm key", () -> "fcm-token-of-toms-phone".equals(backend.fcmKeyOf("1101")));
    }

    private static List<String> shown() {
        List<String> out = new ArrayList<>();
        for (Notification n : notifications()) {
            out.add(textOf(n));
        }
        return out;
    }

    private static Intent tapIntent(String text) {
        Notification n = notifications().stream().filter(x -> textOf(x).equals(text)).findFirst().get();
        // The saved intent is what Android would start when the notification is tapped.
        return shadowOf(n.contentIntent).getSavedIntent();
    }
}
