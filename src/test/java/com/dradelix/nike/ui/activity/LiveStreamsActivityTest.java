package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.BrowseTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.utils.GsonUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class LiveStreamsActivityTest extends BrowseTestBase {

    @Test
    public void livesInThePickedOrderPagedByTwentyAndAClickOpensTheLive() {
        // 22 more lives besides the 3 of the seed, each started a minute after the one before
        for (int i = 1; i <= 22; i++) {
            // Each live starts a minute after the one before, so "Live number 22" is the newest
            // and the seed's lives are the oldest.
            backend.advanceClock(60);
            backend.startLiveAsNewStreamer("Streamer " + i, "Live number " + i, i);
        }
        MainActivity main = startApp();
        waitUntil("home lives", () -> texts(main).contains("Live now"));
        click(main.findViewById(R.id.view_live_streams_h_fragment__title).findViewById(R.id.container_component_title_view__root));
        LiveStreamsActivity lives = next(main, LiveStreamsActivity.class);
        // Only laid-out rows are read from this list, never the adapter's data.
        RecyclerView list = lives.findViewById(R.id.recycler_view_live_streams__live_streams);

        // most viewers first
        waitUntil("popular lives", () -> !texts(list).isEmpty());
        // The default order is by viewers, so the first page is asked for with order=popular.
        assertEquals("Dance practice live", titles(list).get(0));
        assertTrue(backend.calls().contains("GET /v1/live/stream?order=popular&page=1"));

        // the newest first, as picked in the sort dialog
        click(lives, R.id.container_activity_title_toolbar__option);
        pickFromList(lives, lives.getString(R.string.str_order_newest));
        waitUntil("newest lives", () -> titles(list).get(0).equals("Live number 22"));
        // A page holds 20, so the first of the 25 lives (3 seed plus 22 new) fills exactly one
        // page.
        assertEquals(20, list.getAdapter().getItemCount());

        // the end of the list asks for the second page
        scrollToEnd(list);
        // The second page brings the last 5: 20 + 5 = 25.
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 25);
        assertTrue(backend.calls().contains("GET /v1/live/stream?order=newest&page=2"));
        scrollToEnd(list);
        List<String> last = titles(list);
        assertEquals("Dance practice live", last.get(last.size() - 1)); // the oldest one, started 50 minutes ago
        // A page shorter than 20 ends the paging; scrolling to the end again must not ask for page
        // 3.
        assertFalse(backend.calls().toString(), backend.calls().contains("GET /v1/live/stream?order=newest&page=3")); // a short page was the last

        // a click opens the live screen with that live
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The last laid-out row is the oldest live, the seed's h3002, and its intent carries the
        // live as JSON.
        click(list.getChildAt(last.size() - 1).findViewById(R.id.container_live_stream_front_view__root));
        Intent open = shadowOf(lives).getNextStartedActivity();
        assertEquals(LiveStreamSubscribeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("h3002", GsonUtil.jsonStringToObject(open.getStringExtra(StartActivityService.EXTRA_LIVE_STREAM),
                LiveStream.class).getStreamId());
    }

    /** Titles of the lives laid out, top to bottom. */
    private static List<String> titles(RecyclerView list) {
        // Reads only rows that are laid out, top to bottom, so index 0 is the top of what is on
        // screen.
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.text_live_stream_front_view__title);
            out.add(((android.widget.TextView) title).getText().toString());
        }
        return out;
    }
}
