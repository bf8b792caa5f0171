package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.LiveTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.dialog.ConfirmDialog;
import com.dradelix.nike.ui.dialog.LiveStreamUsersDialog;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import chat.ChatClient;
import chat.ChatServer;

/**
 * Playback, the viewer list, the region block and the broadcast end all run against the test
 * backend and a live chat room.
 */
public class LiveStreamSubscribeActivityTest extends LiveTestBase {

    @Test
    public void watchingPlaysTheStreamShowsItsViewersAndClosesWhenTheBroadcastEnds() {
        LiveStreamSubscribeActivity live = watch(logIn(TOM, TOM_PASSWORD), "Evening acoustic set", "h3001");
        assertTrue(backend.calls().toString(), backend.calls().contains("GET /v1/live/status?hid=h3001"));
        waitUntil("HLS playlist", () -> backend.calls().contains("GET /hls/h3001/playlist.m3u8"));

        try (ChatClient kai = ChatClient.connect(ChatServer.PORT)) {
            kai.join("h3001", tokenOf("Kai"));
            click(live, R.id.button_live_stream_options_view__user_list);
            // The dialog can open with the list fetched before Kai's join lands, so this waits for
            // Kai's name rather than for the dialog alone.
            waitUntil("viewers", () -> dialog(live, LiveStreamUsersDialog.TAG) != null
                    && texts(dialog(live, LiveStreamUsersDialog.TAG).getView()).contains("Kai"));
            List<String> viewers = texts(dialog(live, LiveStreamUsersDialog.TAG).getView());
            assertTrue(viewers.toString(), viewers.containsAll(List.of("Tom", "Kai")));
            dialog(live, LiveStreamUsersDialog.TAG).dismiss();

            // the backend blocks the video in the viewer's country for a while, then lifts the block
            View blocked = live.findViewById(R.id.container_exo_player_hls_view__streaming_blocked);
            backend.restrictLive("h3001", "by_vod", "2099-01-01T00:00:00.000Z", "US");
            waitUntil("region block", blocked::isShown);
            backend.allowLive("h3001");
            waitUntil("block lifted", () -> !blocked.isShown());

            backend.finishLive("h3001");
            waitUntil("end notice", () -> dialog(live, ConfirmDialog.TAG) != null);
            // The end also reaches the other viewer through the chat room, not only this screen.
            kai.awaitData("broadcast-finish");
        }
        // Confirming happens after Kai's client is closed; the end dialog has to stay up on its
        // own.
        click(dialog(live, ConfirmDialog.TAG).getView().findViewById(R.id.text_confirm_dialog__confirm));
        assertTrue(live.isFinishing());
    }

    @Test
    public void lightSticksAreSentTogetherAndTheRoomsCountShows() {
        LiveStreamSubscribeActivity live = watch(logIn(TOM, TOM_PASSWORD), "Evening acoustic set", "h3001");
        for (int i = 0; i < 3; i++) {
            click(live, R.id.lottie_light_stick_lottie_view__btn);
        }
        // Three clicks and no call yet: taps are held back and sent together.
        assertFalse(backend.calls().contains("POST /v1/live/hearts/h3001"));
        // Moving the main looper three seconds on lets the wait before sending run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil("count", () -> "343".contentEquals(
                ((TextView) live.findViewById(R.id.text_light_stick_lottie_view__count)).getText()));
        // All three taps go out as exactly one call.
        assertEquals(1, backend.calls().stream().filter("POST /v1/live/hearts/h3001"::equals).count());
    }
}
