package com.dradelix.nike.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.BrowseTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.activity.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MainFeedFragmentTest extends BrowseTestBase {

    @Test
    public void feedTabShowsPostsAndVideosOfTheFollowedAndWhoIsLive() {
        // Mira's live is ended before the app starts, so the followed row shows both states: two
        // live users and one who is not.
        backend.finishLive("h3003"); // Mira is followed but no longer live
        MainActivity main = startAppLoggedIn("tom@example.com", "tom-pass-1");
        click(main, R.id.container_main_tab_view__feed);
        View feed = main.findViewById(R.id.fragment_main_activity__main_feed);
        RecyclerView content = feed.findViewById(R.id.recycler_view_main_feed_fragment__feed_video);
        // The feed loads asynchronously, so the assertions below wait until its first post is
        // bound.
        waitUntil("feed posts", () -> texts(content).contains("New song coming this Friday!"));

        // the followed users' posts, newest first; not those of Jun (not followed) nor Tom's own
        List<String> posts = texts(content);
        // indexOf gives -1 for a missing text, so a missing older post also fails this check; the
        // message prints the whole list.
        assertTrue(posts.toString(), posts.indexOf("New song coming this Friday!") < posts.indexOf("Practice room selfie"));
        assertFalse(posts.contains("Who watched the comeback stage?"));
        assertFalse(posts.contains("Front row at Luna's concert"));

        // the followed users who are live now come first, marked live
        RecyclerView followed = feed.findViewById(R.id.recycler_view_follow_users_h_fragment__follow_users);
        // Both conditions are needed: three rows without a live mark yet would not show the
        // live-first order.
        waitUntil("live marks", () -> liveMarks(followed).size() == 3 && liveMarks(followed).get(0).endsWith("live"));
        List<String> marks = liveMarks(followed);
        // The order between the two live users is left open; only that both come before Mira is
        // checked.
        assertTrue(marks.toString(), marks.subList(0, 2).containsAll(List.of("Luna live", "Kai live")));
        assertEquals("Mira", marks.get(2));

        // the video tab: the followed users' videos only
        click(feed, R.id.view_feed_tab_view__video);
        waitUntil("feed videos", () -> texts(content).contains("Dance cover full ver."));
        List<String> videos = texts(content);
        assertTrue(videos.toString(), videos.containsAll(List.of("Live clip: Moonlight", "03:35", "Lo-fi piano 1 hour", "60:00")));
        assertFalse(videos.contains("Cover song: acoustic"));
    }

    /**
     * Reads attached children only, so only rows laid out on screen count, not every adapter item.
     */
    private static List<String> liveMarks(RecyclerView followed) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < followed.getChildCount(); i++) {
            View item = followed.getChildAt(i);
            String name = ((TextView) item.findViewById(R.id.text_follow_user_h_item_view__name)).getText().toString();
            boolean live = item.findViewById(R.id.container_follow_user_h_item_view__live).getVisibility() == View.VISIBLE;
            out.add(live ? name + " live" : name);
        }
        return out;
    }
}
