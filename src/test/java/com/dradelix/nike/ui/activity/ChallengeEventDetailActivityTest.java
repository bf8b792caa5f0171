package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradelix.nike.OfficialTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.challenge.ChallengeEvent;
import com.dradelix.nike.ui.view.ChallengeEventInfoView;

import org.junit.Test;

import java.util.List;

/** The Challenge tab, an event's entries found by its hashtag and period, its winners, entering it. */
public class ChallengeEventDetailActivityTest extends OfficialTestBase {

    private ChallengeEventDetailActivity openEvent(String title) {
        MainActivity main = startApp();
        click(main, R.id.container_main_tab_view__challenge);
        View events = main.findViewById(R.id.recycler_view_main_challenge_fragment__events);
        waitUntil("events", () -> texts(events).containsAll(List.of("Summer dance challenge", "Cover song week")));
        // the running event with its days left first, then the one whose winners are named
        assertEquals(List.of("Ongoing", "Summer dance challenge", "10 days left", "Finished", "Cover song week"),
                texts(events));
        clickText(events, title);
        return next(main, ChallengeEventDetailActivity.class);
    }

    @Test
    public void runningEventShowsItsEntriesAndEnteringOpensThePostUploadWithItsHashtag() {
        ChallengeEventDetailActivity event = openEvent("Summer dance challenge");
        View entries = event.findViewById(R.id.recycler_view_challenge_event_detail_activity__feeds);
        waitUntil("entries", () -> texts(entries).contains("Kai"));
        assertTrue(texts(event).contains("Post your dance with #dancechallenge"));
        // the event's picture lies behind the whole of its header
        int infoHeight = event.findViewById(R.id.container_challenge_event_info_view__info).getHeight();
        assertTrue(infoHeight > 0);
        assertEquals(infoHeight, event.findViewById(R.id.container_challenge_event_info_view__bg).getHeight());
        // and grows with it when the title takes more lines
        ChallengeEvent longer = new ChallengeEvent("e8001");
        longer.title = "Summer dance challenge\nWeek two: duets";
        ((ChallengeEventInfoView) event.findViewById(R.id.view_challenge_event_detail_activity__info)).initInfo(longer);
        settle();
        int longerHeight = event.findViewById(R.id.container_challenge_event_info_view__info).getHeight();
        assertTrue(longerHeight > infoHeight);
        assertEquals(longerHeight, event.findViewById(R.id.container_challenge_event_info_view__bg).getHeight());
        // only the post tagged #dancechallenge within the event's period takes part
        assertEquals(List.of("Kai", "2"), texts(entries));
        assertEquals("(1)", ((TextView) event.findViewById(R.id.text_challenge_event_info_view__participating))
                .getText().toString());
        assertTrue(backend.calls().stream().anyMatch(c -> c.startsWith("GET /v1/search/event?type=post&search=dancechallenge&st_time=")));
        assertFalse(event.findViewById(R.id.view_challenge_event_info_view__winners).isShown());

        click(event, R.id.image_challenge_event_detail_activity__create);
        FeedUploadActivity upload = next(event, FeedUploadActivity.class);
        EditText tags = upload.findViewById(R.id.edit_feed_upload_activity__tags);
        assertEquals("#dancechallenge", tags.getText().toString());
        assertFalse(tags.isEnabled());
    }

    @Test
    public void finishedEventShowsItsWinnersAndCannotBeEntered() {
        ChallengeEventDetailActivity event = openEvent("Cover song week");
        waitUntil("winners", () -> event.findViewById(R.id.view_challenge_event_info_view__winners).isShown());
        assertTrue(texts(event).contains("Top 1 winners"));
        assertTrue(backend.calls().contains("GET /v1/get/event-winner-list?event_id=e8002"));
        // the winning cover was posted after the week: no entries within the period
        assertEquals("(0)", ((TextView) event.findViewById(R.id.text_challenge_event_info_view__participating))
                .getText().toString());
        assertFalse(event.findViewById(R.id.image_challenge_event_detail_activity__create).isShown());

        click(event.findViewById(R.id.recycler_view_challenge_event_winners__contents)
                .findViewById(R.id.image_challenge_event_winner_content_view__thumb));
        VideoDetailActivity video = next(event, VideoDetailActivity.class);
        assertEquals("v2104", video.getIntent().getStringExtra("id"));
    }
}
