package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.widget.CompoundButton;

import com.dradelix.nike.R;
import com.dradelix.nike.SettingsTestBase;

import org.junit.Test;

import java.util.List;

/** The notification switches are kept and decide whether and how a push is shown. */
public class AlarmSettingActivityTest extends SettingsTestBase {

    private static final String FOLLOW = "{\"type\":\"follow\",\"view\":\"ScnSbUserProfile\","
            + "\"extras\":{\"gid\":\"1001\"},\"msg_extras\":{\"name\":\"Luna\",\"total\":1}}";
    private static final String LIKE = "{\"type\":\"like_post\",\"view\":\"ScnSbUserPostDesc\","
            + "\"extras\":{\"pid\":\"p2006\"},\"msg_extras\":{\"name\":\"Kai\",\"total\":1}}";

    /**
     * Each id is a row view. The switch itself is the view found inside it by toggle().
     */
    private static final int ALL = R.id.view_alarm_setting_activity__notification_all;
    private static final int LIKES = R.id.view_alarm_setting_activity__notification_like;
    private static final int FOLLOWS = R.id.view_alarm_setting_activity__notification_follow;
    private static final int SOUND = R.id.view_alarm_setting_activity__notification_ring;
    private static final int VIBRATE = R.id.view_alarm_setting_activity__notification_vibrate;
    private static final int SILENT = R.id.view_alarm_setting_activity__notification_silent;

    @Test
    public void switchesAreKeptAndDecideWhetherAndHowPushesShow() {
        MainActivity main = logIn("tom@example.com", "tom-pass-1");
        SettingActivity settings = openSettings(main);
        click(settings, R.id.view_setting_activity__alarm);
        AlarmSettingActivity first = open(settings, AlarmSettingActivity.class);
        // Defaults: all, follows, sound and vibrate on, silent off.
        assertTrue(on(first, ALL) && on(first, FOLLOWS) && on(first, SOUND) && on(first, VIBRATE) && !on(first, SILENT));

        click(toggle(first, FOLLOWS));
        // Silent turns sound and vibrate off, so the three act as one choice.
        click(toggle(first, SILENT));
        assertFalse(on(first, SOUND) || on(first, VIBRATE));

        // opened again, the screen shows what was kept
        click(settings, R.id.view_setting_activity__alarm);
        AlarmSettingActivity screen = open(settings, AlarmSettingActivity.class);
        // Likes were never touched and keep their default, on.
        assertTrue(on(screen, ALL) && on(screen, LIKES) && on(screen, SILENT));
        assertFalse(on(screen, FOLLOWS) || on(screen, SOUND) || on(screen, VIBRATE));

        leaveApp();
        push(FOLLOW);
        // With follows off, a follow push shows nothing even while all is on.
        assertTrue(notifications().isEmpty());
        push(LIKE);
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("1 new like on your post.", textOf(shown.get(0)));
        NotificationChannel silent = channelOf(shown.get(0));
        // Silent mode posts on a channel with no sound and no vibration.
        assertTrue(silent.getSound() == null && !silent.shouldVibrate());

        returnTo(screen);
        click(toggle(screen, SOUND));
        assertFalse(on(screen, SILENT));
        leaveApp();
        push(LIKE);
        // Android does not let an app change a channel's sound once it is created, so turning
        // sound on posts on a second channel with another id.
        assertEquals(2, notifications().size());
        NotificationChannel ringing = channelOf(notifications().stream()
                .filter(n -> !n.getChannelId().equals(shown.get(0).getChannelId())).findFirst().get());
        assertTrue(ringing.getSound() != null && !ringing.shouldVibrate());

        returnTo(screen);
        click(toggle(screen, ALL));
        // Turning all off also switches likes and sound off. The next like shows nothing, so the
        // count stays at 2.
        assertFalse(on(screen, LIKES) || on(screen, SOUND));
        leaveApp();
        push(LIKE);
        assertEquals(2, notifications().size());
    }

    private static NotificationChannel channelOf(Notification notification) {
        return notificationManager().getNotificationChannel(notification.getChannelId());
    }

    private static CompoundButton toggle(Activity screen, int switchView) {
        return screen.findViewById(switchView).findViewById(R.id.switch_text_switch_view__content);
    }

    private static boolean on(Activity screen, int switchView) {
        return toggle(screen, switchView).isChecked();
    }
}
