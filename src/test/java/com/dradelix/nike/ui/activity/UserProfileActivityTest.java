package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.BrowseTestBase;
import com.dradelix.nike.R;

import org.junit.Test;

import java.util.List;

public class UserProfileActivityTest extends BrowseTestBase {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;

    @Test
    public void aStreamersProfileWithCountsTabsAndLiveNow() {
        MainActivity main = startApp();
        // In this data the second place on the home ranking is Luna.
        UserProfileActivity luna = openFromRanking(main, R.id.view_rank_streamers_prev_view__rank_2);
        waitUntil("profile", () -> texts(luna).contains("Singer and songwriter. Live every evening."));
        // followed by Kai, Mira, Sora and Tom; following Kai
        assertEquals("4", ((TextView) luna.findViewById(R.id.text_user_profile_view__follower)).getText().toString());
        assertEquals("1", ((TextView) luna.findViewById(R.id.text_user_profile_view__following)).getText().toString());
        waitUntil("live now", () -> luna.findViewById(R.id.container_user_profile_view__live).getVisibility() == View.VISIBLE);

        View content = luna.findViewById(R.id.recycler_user_profile_activity__content);
        waitUntil("posts", () -> texts(content).contains("New song coming this Friday!"));
        click(luna, R.id.view_user_profile_tab_view__video);
        waitUntil("videos", () -> texts(content).contains("Live clip: Moonlight"));
        click(luna, R.id.view_user_profile_tab_view__fan_board);
        waitUntil("fan board", () -> texts(content).containsAll(List.of("Your voice made my day, thank you!",
                "Let's do a collab live soon!")));
    }

    @Test
    public void theVipBadgeShowsWhileTheVipLastsByTheDevicesClock() {
        // the stand-in's clock is 20 days behind the device's: it counts both of Tom's VIPs as current
        long now = System.currentTimeMillis();
        // advanceClock takes seconds, hence the division: 20 days back is -1,728,000 seconds.
        backend.advanceClock(-20 * DAY / 1000);
        backend.addVip("1101", "1001", now - 25 * DAY, now + 10 * DAY); // Luna's: 10 more days
        backend.addVip("1101", "1002", now - 40 * DAY, now - 10 * DAY); // Kai's: ended 10 days ago
        MainActivity main = startAppLoggedIn("tom@example.com", "tom-pass-1");
        waitUntil("vip list read", () -> backend.calls().stream().anyMatch(c -> c.startsWith("GET /v1/user/vip/my")));
        // settle lets the app finish handling the VIP list before any profile is opened.
        settle();

        UserProfileActivity luna = openFromRanking(main, R.id.view_rank_streamers_prev_view__rank_2);
        // By the device's clock Luna's VIP still runs, so the completed mark shows.
        assertEquals(View.VISIBLE, luna.findViewById(R.id.container_user_profile_view__vip_complete).getVisibility());
        UserProfileActivity kai = openFromRanking(main, R.id.view_rank_streamers_prev_view__rank_1);
        assertTrue(texts(kai).contains("Kai"));
        // Kai's VIP ended 10 days ago by the device, though the backend still counts it, so the
        // completed mark is hidden and the plain VIP view shows.
        assertEquals(View.GONE, kai.findViewById(R.id.container_user_profile_view__vip_complete).getVisibility());
        assertEquals(View.VISIBLE, kai.findViewById(R.id.container_user_profile_view__vip).getVisibility());
    }

    private UserProfileActivity openFromRanking(MainActivity main, int place) {
        waitUntil("home ranking", () -> texts(main).contains("Jun"));
        click(main, place);
        return next(main, UserProfileActivity.class);
    }
}
