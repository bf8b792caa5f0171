package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.BrowseTestBase;
import com.dradelix.nike.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VideoDetailActivityTest extends BrowseTestBase {

    @Test
    public void aYouTubeVideoPlaysInTheYouTubePlayerWithItsRelatedVideosAndItsLike() {
        // Another video by the same uploader, expected among the related videos. Its URL is not
        // the one the player loads.
        backend.addVideo("1002", "Dance practice vlog", "youtube", "https://www.youtube.com/watch?v=dQw4w9WgXcQ", null);
        VideoDetailActivity detail = openFromFeed("Dance cover full ver.");

        // the YouTube player, not ExoPlayer, and it loads the video's id once the player page is ready
        View youTube = detail.findViewById(R.id.view_video_player_view__youtube);
        assertEquals(View.VISIBLE, youTube.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.view_video_player_view__exo_player).getVisibility());
        WebView page = find(youTube, WebView.class);
        // The assertNotNull below needs the player page to be loaded with its bridge by this
        // point.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(page).getJavascriptInterface("YouTubePlayerBridge");
        assertNotNull("the player page is loaded", bridge);
        // The API-ready event goes first, then ready. Only after both does the page get a
        // loadVideo call.
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        settle();
        // The message shows the last loaded URL when the check fails.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("loadVideo('ScMzIvxBSi4'"));

        // the related videos: the uploader's videos
        click(detail, R.id.view_video_detail_tab_view__video);
        RecyclerView related = detail.findViewById(R.id.recycler_view_video_detail_activity__comment_video);
        waitUntil("related videos", () -> texts(related).contains("Dance practice vlog"));
        // Related videos are requested by the uploader's id, first page.
        assertTrue(backend.calls().stream().anyMatch(c -> c.startsWith("GET /v1/get/video-list?target=1002&page=1")));

        // Tom liked it: the like is taken back
        View like = detail.findViewById(R.id.view_video_detail_info_view__action);
        // The video starts liked by Tom, so this click takes the like back and the count falls to
        // 2.
        assertTrue(like.findViewById(R.id.image_like_reply_24_view__like).isSelected());
        click(like.findViewById(R.id.image_like_reply_24_view__like));
        waitUntil("like call", () -> backend.calls().stream().anyMatch(c -> c.startsWith("GET /v1/like/video?vid=v2102")));
        settle();
        assertFalse(like.findViewById(R.id.image_like_reply_24_view__like).isSelected());
        assertEquals("2", ((TextView) like.findViewById(R.id.text_like_reply_24_view__like)).getText().toString());
    }

    @Test
    public void aVodVideoIsPreparedInExoPlayerWithItsUrl() {
        String url = backend.url() + "files/vod/rehearsal.mp4";
        // A backup URL is given too, but the player must be prepared with the main one.
        backend.addVideo("1001", "Rehearsal full cut", "vod", url, backend.url() + "files/vod/rehearsal_backup.mp4");
        VideoDetailActivity detail = openFromFeed("Rehearsal full cut");

        PlayerView exo = detail.findViewById(R.id.view_video_player_view__exo_player);
        assertEquals(View.VISIBLE, exo.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.view_video_player_view__youtube).getVisibility());
        Player player = exo.getPlayer();
        assertNotNull("a player is prepared", player);
        assertEquals(url, player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    /** Tom's following feed, the video tab, the video with that title. */
    private VideoDetailActivity openFromFeed(String title) {
        MainActivity main = startAppLoggedIn("tom@example.com", "tom-pass-1");
        click(main, R.id.container_main_tab_view__feed);
        View feed = main.findViewById(R.id.fragment_main_activity__main_feed);
        click(feed, R.id.view_feed_tab_view__video);
        RecyclerView videos = feed.findViewById(R.id.recycler_view_main_feed_fragment__feed_video);
        waitUntil("feed videos", () -> texts(videos).contains(title));
        View item = findText(videos, title);
        while (item.getId() != R.id.container_video_front_view__root) item = (View) item.getParent();
        click(item);
        VideoDetailActivity detail = next(main, VideoDetailActivity.class);
        waitUntil("video", () -> texts(detail).contains(title));
        return detail;
    }
}
