package com.dradelix.nike;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.dradelix.nike.ui.activity.LiveStreamSubscribeActivity;
import com.dradelix.nike.ui.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import chat.ChatServer;

/**
 * Live tests: the chat stand-in on host_chatting (one per test class, joined to each test's backend), the
 * device permissions a viewer has granted, and the way from the home tab into a live stream.
 */
public abstract class LiveTestBase extends AppLoginTestBase {

    protected static final String TOM = "tom@example.com";
    protected static final String TOM_PASSWORD = "tom-pass-1";

    /**
     * One chat server is shared by every test of the class. It is started before the first test
     * and stopped after the last.
     */
    protected static ChatServer chat;

    @BeforeClass
    public static void startChat() {
        chat = ChatServer.start(ChatServer.PORT);
    }

    @AfterClass
    public static void stopChat() {
        chat.stop();
    }

    @Before
    public void attachChatAndGrantPermissions() {
        // Each test gets its own backend, so the shared chat server is joined to it again before
        // every test.
        chat.attach(backend);
        // These are granted up front, so the live screen finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** From the home tab's live section, the live with this title; returns its screen once in its chat room. */
    protected LiveStreamSubscribeActivity watch(MainActivity main, String title, String hid) {
        LiveStreamSubscribeActivity live = openLive(main, title);
        // The screen counts as joined only once the backend lists at least one member in room hid.
        waitUntil("chat room " + hid, () -> !backend.liveRooms().memberGids(false, hid).isEmpty());
        return live;
    }

    /** From the home tab's live section, the screen of the live with this title. */
    protected LiveStreamSubscribeActivity openLive(MainActivity main, String title) {
        click(main, R.id.container_main_tab_view__home);
        waitUntil("live " + title, () -> findText(main.findViewById(R.id.fragment_main_activity__main_home), title) != null);
        // The wait above only ensures the title is there, so it is looked up again here.
        View item = findText(main.findViewById(R.id.fragment_main_activity__main_home), title);
        // The title text itself may have no click listener. The walk goes up to the first ancestor
        // that has one. If none does, the cast fails at the top of the view hierarchy.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        click(item);
        return next(main, LiveStreamSubscribeActivity.class);
    }

    /** A call to the backend as another user's phone would make it (token null: not logged in); the answer body. */
    protected String api(String method, String path, String token, String json, String... headers) {
        // A null json sends no body; OkHttp rejects that for methods such as POST that need a
        // body.
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(backend.url() + path)
                .method(method, json == null ? null : okhttp3.RequestBody.create(
                        okhttp3.MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("x-access-token", token);
        }
        // Headers come as name/value pairs; a trailing name without a value is ignored. header()
        // replaces an earlier value of the same name, so a pair can override the token.
        for (int i = 0; i + 1 < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        // The response is closed by the try. An I/O failure fails the test, so callers need no
        // throws clause.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The access token of a seeded user, as that user's own phone holds it after logging in. */
    protected String tokenOf(String accountOrName) {
        // Element 0 of the backend's login answer is the access token.
        return backend.login(gid(accountOrName))[0];
    }

    protected String gid(String accountOrName) {
        String gid = backend.gidOf(accountOrName);
        // Fails with the account or name when the backend knows no such user.
        assertNotNull(accountOrName, gid);
        return gid;
    }
}
