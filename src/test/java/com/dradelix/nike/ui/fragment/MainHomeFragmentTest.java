package com.dradelix.nike.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.dradelix.nike.BrowseTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.data.model.webview.WebViewUrl;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.WnActivity;
import com.dradelix.nike.utils.GsonUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A phone-sized screen: the last page of sections is below the fold until the user scrolls. */
@Config(qualifiers = "w400dp-h700dp")
public class MainHomeFragmentTest extends BrowseTestBase {

    @Test
    public void eachSectionTypeGetsItsOwnViewAndScrollingToTheEndLoadsTheNextPage() {
        MainActivity main = startApp();
        // Six child views of the root container are expected before any scrolling.
        waitUntil("three pages of sections", () -> sections(main).size() == 6);
        assertEquals(List.of("ChallengeBannerFragment: Summer dance challenge", "LiveStreamsHFragment: Live now",
                "OfficialProgramLivesHFragment: Quiz Show live", "RankStreamersPrevView: 1",
                "FeedsHFragment: K-pop posts", "ImageView"), headlines(main));
        // The phone-sized qualifier keeps the fourth page below the fold, so it must not have been
        // requested yet.
        assertFalse(backend.calls().contains("GET /v1/main/section/1/4"));

        // each section shows the stand-in's items
        List<View> parts = sections(main);
        // The indexes follow the headline order asserted above: 1 is the live streams, 3 the
        // ranking, 4 the K-pop posts.
        assertTrue(texts(parts.get(1)).containsAll(List.of("Dance practice live", "Evening acoustic set")));
        assertTrue(texts(parts.get(3)).containsAll(List.of("Kai", "Luna", "Jun")));
        // the posts tagged kpop by likes (their authors' names): Kai's and Jun's, not Luna's
        assertEquals(List.of("K-pop posts", "Kai", "Jun"), texts(parts.get(4)));

        // scrolling to the end loads the fourth page: the videos and the music posts
        NestedScrollView scroll = main.findViewById(R.id.nested_scroll_view_main_home_fragment__root);
        // Scrolling to the bottom is what asks for the next page.
        scroll.fullScroll(View.FOCUS_DOWN);
        // 8 is the six earlier sections plus the two on the fourth page.
        waitUntil("fourth page", () -> sections(main).size() == 8);
        assertTrue(backend.calls().contains("GET /v1/main/section/1/4"));
        assertEquals(List.of("VideosVFragment: New videos", "FeedsHFragment: Music"), headlines(main).subList(6, 8));
        assertTrue(texts(sections(main).get(6)).contains("Cover song: acoustic"));
        assertEquals(List.of("Music", "Luna", "Tom"), texts(sections(main).get(7)));
    }

    @Test
    public void aBannerClickFollowsItsLink() {
        MainActivity main = startApp();
        waitUntil("banners", () -> sections(main).size() == 6);
        click(main.findViewById(R.id.view_challenge_banner_adapter__banner));
        assertEquals(backend.url() + "files/event_1.html", webPageOpenedBy(main));

        // Index 5 is the ImageView section in the headline list, which has no text.
        click(sections(main).get(5)); // the sub banner
        assertEquals(backend.url() + "files/event_2.html", webPageOpenedBy(main));
    }

    /** The page of the in-app web screen the activity started (the link's host is not the app's own). */
    private static String webPageOpenedBy(MainActivity main) {
        // getNextStartedActivity takes the intent off the queue, so the second call sees the
        // second banner's start, not the first one again.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WnActivity.class.getName(), intent.getComponent().getClassName());
        // The extra holds the page as JSON, read back into WebViewUrl.
        return GsonUtil.jsonStringToObject(intent.getStringExtra(StartActivityService.EXTRA_WEB_VIEW_URL), WebViewUrl.class).url;
    }

    private static List<View> sections(MainActivity main) {
        ViewGroup root = main.findViewById(R.id.container_view_main_home_fragment__root);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            out.add(root.getChildAt(i));
        }
        return out;
    }

    /** Each section as "the view or fragment that shows it: its first text". */
    private static List<String> headlines(MainActivity main) {
        // MainHomeFragment must be attached: a FrameLayout section is looked up through its child
        // fragment manager.
        MainHomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainHomeFragment) home = (MainHomeFragment) f;
        }
        List<String> out = new ArrayList<>();
        for (View child : sections(main)) {
            // A FrameLayout section is a fragment container found by its view id; any other
            // section is named by its view class.
            Fragment shown = child instanceof FrameLayout ? home.getChildFragmentManager().findFragmentById(child.getId()) : null;
            String kind = shown != null ? shown.getClass().getSimpleName() : child.getClass().getSimpleName();
            List<String> texts = texts(child);
            // A section with no text, such as the sub banner, is shown by its kind alone.
            out.add(texts.isEmpty() ? kind : kind + ": " + texts.get(0));
        }
        return out;
    }
}
