package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dradelix.nike.OfficialTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** An official program video from the TV tab: its player, the program's videos, like, comment, share. */
public class OfficialProgramVideoDetailActivityTest extends OfficialTestBase {

    @Test
    public void programVideoPlaysAndCanBeLikedCommentedAndShared() throws Exception {
        MainActivity main = logInAsTom();
        openTvTab(main);
        clickText(main.findViewById(R.id.recycler_view_main_tv_fragment__videos), "Quiz Show episode 11");
        OfficialProgramVideoDetailActivity video = next(main, OfficialProgramVideoDetailActivity.class);
        waitUntil("video", () -> texts(video).contains("Sming Quiz Show"));
        assertTrue(backend.calls().contains("GET /v1/official/program_vod/op6001/v2501"));
        // a YouTube url: the YouTube player is the one shown
        assertTrue(video.findViewById(R.id.view_video_player_view__youtube).isShown());
        // The player loads the video by its id from 0.0 seconds, the start.
        assertEquals("javascript:loadVideo('aqz-KE-bpKQ', 0.0)", playerPageReady(video));

        // Tom liked it before: the click takes the like back, on the server too
        TextView likes = video.findViewById(R.id.text_like_reply_24_view__like);
        // Tom's earlier like, from the seed data.
        assertEquals("1", likes.getText().toString());
        click(video, R.id.image_like_reply_24_view__like);
        // Only the prefix is matched; the like call carries query parameters.
        waitUntil("like call", () -> backend.calls().stream().anyMatch(c -> c.startsWith("GET /v1/like/video")));
        // The count is updated after the call returns, so the looper settles first.
        settle();
        assertEquals("0", likes.getText().toString());
        assertEquals(false, video.findViewById(R.id.image_like_reply_24_view__like).isSelected());

        type(video.findViewById(R.id.edit_reply_edit_view__edit), "Great episode");
        click(video, R.id.text_reply_edit_view__post);
        View list = video.findViewById(R.id.recycler_view_official_program_video_detail_activity__comment_video);
        waitUntil("comment", () -> texts(list).contains("Great episode"));

        // the program's videos
        click(video, R.id.view_video_detail_tab_view__video);
        waitUntil("program videos", () -> texts(list).contains("Quiz Show episode 10"));
        assertTrue(backend.calls().contains("GET /v1/official/program_vod/op6001?page=1&size=20"));

        // share: a short link that carries the video as extras
        click(video, R.id.container_activity_title_toolbar__option);
        DialogFragment options = dialog(video, ListDialog.TAG);
        assertNotNull(options);
        // The dialog's list is laid out only after settling.
        settle();
        // The dialog has its own window, so the text is looked up under that window's decor view.
        clickText(options.getDialog().getWindow().getDecorView(), "Share");
        waitUntil("share", () -> shadowOf(video).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(video).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT; the text is on the inner intent.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text is the title, a second line, then a short link on the backend under "s/".
        assertTrue(text, text.startsWith("Quiz Show episode 11\nFull episode\n" + backend.url() + "s/"));
        String link;
        // The last line is the link. Opening it returns JSON that carries the video's type and id.
        try (InputStream in = new URL(text.substring(text.lastIndexOf('\n') + 1)).openStream()) {
            link = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(link, link.contains("\"type\":\"program_vod\"") && link.contains("v2501"));
    }

    /** Calls the YouTube player's bridge as its page would once loaded; returns what the player asked it to run. */
    private static String playerPageReady(OfficialProgramVideoDetailActivity video) {
        WebView player = find(video.findViewById(R.id.view_video_player_view__youtube), WebView.class);
        // The bridge is missing until the player has set up its page. A connectivity broadcast
        // gets it to do so.
        if (shadowOf(player).getJavascriptInterface("YouTubePlayerBridge") == null) {
            video.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            settle();
        }
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge");
        // Ready order as from the page: IFrame API first, then the player. Only after both is
        // loadVideo run.
        bridge.sendYouTubeIFrameAPIReady();
        settle();
        bridge.sendReady();
        settle();
        // The last URL loaded into the WebView is the javascript call the player made.
        return shadowOf(player).getLastLoadedUrl();
    }
}
