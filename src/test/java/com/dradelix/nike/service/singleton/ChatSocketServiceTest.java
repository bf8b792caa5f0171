package com.dradelix.nike.service.singleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dradelix.nike.LiveTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.activity.LiveStreamSubscribeActivity;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.fragment.ChatFragment;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import chat.ChatClient;
import chat.ChatServer;

/**
 * Joining, reconnecting and background handling of a live room's chat socket.
 */
public class ChatSocketServiceTest extends LiveTestBase {

    @Test
    public void aJoinRefusedForAnExpiredTokenIsRetriedWithTheRenewedToken() {
        String tom = gid(TOM);
        MainActivity main = logIn(TOM, TOM_PASSWORD);
        // the access token the app holds has expired by the time the user opens the live
        backend.advanceClock(2 * 3600);
        openLive(main, "Evening acoustic set");
        waitUntil("token renewed", () -> backend.calls().contains("POST /v1/user/token/renew"));
        // The renewed token alone does not rejoin; Tom is not in the room yet.
        assertFalse(backend.liveRooms().memberGids(false, "h3001").containsValue(tom));
        // the join is asked again five seconds later, with the renewed token
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil("joined", () -> backend.liveRooms().memberGids(false, "h3001").containsValue(tom));
    }

    @Test
    public void afterMoreThanFiveReconnectAttemptsTheChatConnectsAnew() {
        LiveStreamSubscribeActivity live = watch(logIn(TOM, TOM_PASSWORD), "Evening acoustic set", "h3001");
        ChatSocketService socket = socketOf(live);
        String tom = gid(TOM);
        String session = sessionOf(tom);
        // Up to five attempts keep the same connection, so the session key does not change.
        socket.OnReconnectAttemptListener(5);
        settle();
        assertEquals(session, sessionOf(tom));

        // a new connection, joined to the same room
        socket.OnReconnectAttemptListener(6);
        // The null check comes first, because between leaving and rejoining Tom has no session.
        waitUntil("joined anew", () -> sessionOf(tom) != null && !session.equals(sessionOf(tom)));
    }

    private String sessionOf(String gid) {
        // memberGids maps each session key to a gid; this returns Tom's key, or null when he is
        // not in the room.
        for (Map.Entry<String, String> member : backend.liveRooms().memberGids(false, "h3001").entrySet()) {
            if (gid.equals(member.getValue())) {
                return member.getKey();
            }
        }
        return null;
    }

    @Test
    public void inTheBackgroundLinesThatArriveAreNotShown() throws Exception {
        LiveStreamSubscribeActivity live = watch(logIn(TOM, TOM_PASSWORD), "Evening acoustic set", "h3001");
        View chatList = live.findViewById(R.id.recycler_view_chat_fragment__msg);
        AppOnOffService app = AppOnOffService.getInstance(live.getApplicationContext(), live);
        try (ChatClient kai = ChatClient.connect(ChatServer.PORT)) {
            String kaiToken = tokenOf("Kai");
            kai.join("h3001", kaiToken);
            // Lines arriving while the app is off are dropped, not held until it returns.
            app.onAppOff();
            kai.say("h3001", kaiToken, "while you were away");
            // Kai's own client seeing the line proves it reached the room while the app was off.
            kai.awaitMessage("while you were away");
            // Gives the app's socket time to get the line and drop it.
            Thread.sleep(500);
            app.onAppOn();
            kai.say("h3001", kaiToken, "welcome back");
            // A shown line is the sender's name and text, joined by a space.
            waitUntil("line after return", () -> texts(chatList).contains("Kai welcome back"));
            assertFalse(texts(chatList).toString(), texts(chatList).contains("Kai while you were away"));
        } finally {
            // isBackground is static, so it is reset for the tests that follow.
            AppService.isBackground = false;
        }
    }

    private static ChatSocketService socketOf(LiveStreamSubscribeActivity live) {
        // Read by field name; renaming chatFragment or chatSocketService breaks this.
        ChatFragment chat = ReflectionHelpers.getField(live, "chatFragment");
        return ReflectionHelpers.getField(chat, "chatSocketService");
    }
}
