package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.SettingsTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The alarm history, its items' screens, and the badges that follow the unread alarms. */
public class AlarmActivityTest extends SettingsTestBase {

    /**
     * A follow and a comment on p2006 are pushed while the app is away. Together they must raise
     * the badge to 2.
     */
    private static final String FOLLOW_PUSH = "{\"type\":\"follow\",\"view\":\"ScnSbUserProfile\","
            + "\"extras\":{\"gid\":\"1001\",\"name\":\"Luna\"},\"msg_extras\":{\"name\":\"Luna\",\"total\":1}}";
    private static final String COMMENT_PUSH = "{\"type\":\"comment_post\",\"view\":\"ScnSbUserPostDesc\","
            + "\"extras\":{\"pid\":\"p2006\"},\"msg_extras\":{\"name\":\"Kai\",\"total\":1}}";

    @Test
    public void historyListsWhatOthersDidAndEachItemOpensItsScreen() throws Exception {
        // Luna follows gid 1101 and Kai comments on post p2006. Both must appear in Tom's history,
        // so this gid and post must be his.
        asUser("luna@sming.example", "POST", "v1/user/follow", "{\"target_gid\":\"1101\",\"follow\":true}");
        asUser("kai@sming.example", "POST", "v1/create/comment", "{\"cid\":\"post-p2006\",\"comment\":\"Great seat!\"}");
        MainActivity main = logIn("tom@example.com", "tom-pass-1");

        click(main, R.id.container_main_top_view__alarm);
        AlarmActivity alarms = open(main, AlarmActivity.class);
        RecyclerView list = alarms.findViewById(R.id.recycler_alarm_activity__alarm);
        waitUntil("alarm history", () -> list.getChildCount() == 2);
        // newest first: Kai's comment, then Luna's follow
        assertEquals(List.of("There is a new comment on your post."), contents(list.getChildAt(0)));
        assertEquals(List.of("Luna started following you."), contents(list.getChildAt(1)));
        assertEquals(View.GONE, alarms.findViewById(R.id.text_alarm_activity__content_empty).getVisibility());

        // The comment row opens the post screen with the post id as extra "id".
        click(list.getChildAt(0).findViewById(R.id.view_alarm_list_adapter__alarm));
        Intent post = startedBy(alarms);
        assertEquals(FeedDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("p2006", post.getStringExtra("id"));

        click(list.getChildAt(1).findViewById(R.id.view_alarm_list_adapter__alarm));
        UserProfileActivity luna = open(alarms, UserProfileActivity.class);
        waitUntil("Luna's profile", () -> texts(luna).contains("Singer and songwriter. Live every evening."));
    }

    @Test
    public void pushesWhileAwayBadgeTheLauncherUntilTheHistoryIsOpened() {
        MainActivity main = logIn("tom@example.com", "tom-pass-1");
        View alarmNew = main.findViewById(R.id.image_main_top_view__alarm_new);
        assertEquals(View.GONE, alarmNew.getVisibility());
        launcherShowsBadges();

        leaveApp();
        push(FOLLOW_PUSH);
        push(COMMENT_PUSH);
        // One badge step per push received while away: two pushes give 2.
        assertEquals(2, lastBadge());

        returnTo(main);
        assertEquals(View.VISIBLE, alarmNew.getVisibility());
        click(main, R.id.container_main_top_view__alarm);
        open(main, AlarmActivity.class);
        // Opening the history resets the launcher badge to 0.
        assertEquals(0, lastBadge());
        // The in-app dot is hidden only after the main screen resumes again.
        controllerOf(main).pause().resume();
        assertEquals(View.GONE, alarmNew.getVisibility());
    }

    /** A home screen app that takes the badge broadcasts (ShortcutBadger's default way). */
    private static void launcherShowsBadges() {
        // Registered before any push, so the badge intents sent later have a receiver.
        ComponentName receiver = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        shadowOf(app().getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(app().getPackageManager()).addIntentFilterForReceiver(receiver,
                new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
    }

    private static int lastBadge() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Searches from the newest broadcast, so the latest badge wins. An intent without
        // badge_count gives -1, and none at all fails the test.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        throw new AssertionError("no badge sent");
    }

    private static List<String> contents(View item) {
        View content = item.findViewById(R.id.text_alarm_view__content);
        assertNotNull(content);
        return texts(content);
    }
}
