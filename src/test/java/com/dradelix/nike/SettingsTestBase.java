package com.dradelix.nike;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradelix.nike.service.firebase.fcm.FcmOriginService;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.SettingActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Alarms, notifications, settings, links and web pages: the screens the user opens are kept, so that the user can
 * leave the app (every screen stopped, as with the Home key) and pushes arrive while it is in the background.
 */
public abstract class SettingsTestBase extends AppLoginTestBase {

    /**
     * Every controller started through show, kept so its screen can later be stopped, restarted or
     * looked up.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * The screens leaveApp has already paused and stopped, so a second leaveApp does not stop them
     * again.
     */
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected MainActivity launch() {
        return launch(new Intent(app(), MainActivity.class));
    }

    /** Android starts the app's MainActivity with this intent. */
    protected MainActivity launch(Intent intent) {
        return show(MainActivity.class, intent);
    }

    /** The app's start (and the login's) keeps the main screen with the screens the user opens. */
    @Override
    protected MainActivity startApp(Intent intent) {
        // Routing the start through launch keeps the main screen in screens, so leaveApp stops it
        // too.
        return launch(intent);
    }

    /** Starts the activity that {@code from} asked for, as Android would. */
    @Override
    protected <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent = startedBy(from);
        assertNotNull("no activity started", intent);
        // The started intent must name an explicit component; otherwise getComponent is null and
        // this throws.
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + " instead of " + expected.getName());
        }
        return show(expected, intent);
    }

    /** The next activity that {@code from} (or the app) asked Android to start, or null. */
    protected static Intent startedBy(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Starts made through the application context are recorded on the application, not on the
        // activity.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private <T extends Activity> T show(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume until it is visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        settle();
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> controllerOf(T activity) {
        for (ActivityController<? extends Activity> c : screens) {
            // Matched by identity: only an activity shown through show is found.
            if (c.get() == activity) {
                return (ActivityController<T>) c;
            }
        }
        throw new AssertionError("not shown: " + activity);
    }

    /** The user leaves the app: every screen it shows is paused and stopped. */
    protected void leaveApp() {
        for (ActivityController<? extends Activity> c : screens) {
            if (!stopped.contains(c)) {
                c.pause().stop();
                stopped.add(c);
            }
        }
        settle();
    }

    /** The user comes back to this screen of the app. */
    protected void returnTo(Activity activity) {
        ActivityController<Activity> c = controllerOf(activity);
        // Taken out of stopped so that a later leaveApp stops this screen again. From stopped,
        // Android calls restart before resume.
        stopped.remove(c);
        c.restart().resume();
        settle();
    }

    /** From the main screen of a logged-in user: the My tab, then its settings button. */
    protected SettingActivity openSettings(MainActivity main) {
        click(main, R.id.container_main_tab_view__my);
        click(main.findViewById(R.id.fragment_main_activity__main_my).findViewById(R.id.container_main_top_view__setting));
        return open(main, SettingActivity.class);
    }

    /** Another user's app calls the backend (logged in as that user): e.g. a follow or a comment. */
    protected void asUser(String account, String method, String path, String json) throws IOException {
        // The other user's first login token is used.
        String token = backend.login(backend.gidOf(account))[0];
        RequestBody body = json == null ? null : RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder().url(backend.url() + path).header("x-access-token", token)
                .method(method, body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String text = response.body().string();
            // Success means the body contains "error":null written exactly like this; the HTTP
            // status is not checked.
            if (!text.contains("\"error\":null")) {
                fail(method + " " + path + ": " + text);
            }
        }
    }

    /** FCM delivers a data message with this "notification" JSON to the app's messaging service. */
    protected static void push(String notificationJson) {
        Bundle data = new Bundle();
        data.putString("from", "sming-sender");
        data.putString("notification", notificationJson);
        // A new service instance is set up for every push.
        FcmOriginService service = Robolectric.setupService(FcmOriginService.class);
        service.onMessageReceived(new RemoteMessage(data));
        settle();
    }

    protected static NotificationManager notificationManager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notifications the app has posted, oldest first. */
    protected static List<Notification> notifications() {
        return shadowOf(notificationManager()).getAllNotifications();
    }

    protected static String textOf(Notification notification) {
        // A notification without text gives the string "null", not null.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
