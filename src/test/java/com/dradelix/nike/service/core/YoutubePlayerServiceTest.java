package com.dradelix.nike.service.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The video id and thumbnail the app takes from the YouTube link forms it accepts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YoutubePlayerServiceTest {

    @Test
    public void idAndThumbnailFromWatchShortAndEmbedLinks() {
        // Watch, short and embed links give the same id. Query parameters and fragments after the
        // id are dropped.
        assertEquals("dQw4w9WgXcQ", YoutubePlayerService.getYoutubeId("https://www.youtube.com/watch?v=dQw4w9WgXcQ"));
        assertEquals("dQw4w9WgXcQ", YoutubePlayerService.getYoutubeId("https://m.youtube.com/watch?v=dQw4w9WgXcQ&t=42s"));
        assertEquals("dQw4w9WgXcQ", YoutubePlayerService.getYoutubeId("https://youtu.be/dQw4w9WgXcQ?t=10"));
        assertEquals("dQw4w9WgXcQ", YoutubePlayerService.getYoutubeId("https://www.youtube.com/embed/dQw4w9WgXcQ#start"));
        // Scheme and host match regardless of case, while the id keeps its own.
        assertEquals("dQw4w9WgXcQ", YoutubePlayerService.getYoutubeId("HTTPS://YOUTU.BE/dQw4w9WgXcQ"));
        // The link may sit inside other text.
        assertEquals("dQw4w9WgXcQ", YoutubePlayerService.getYoutubeId("Look at this https://youtu.be/dQw4w9WgXcQ"));
        assertEquals("https://img.youtube.com/vi/dQw4w9WgXcQ/0.jpg",
                YoutubePlayerService.getYoutubeThumb("https://youtu.be/dQw4w9WgXcQ"));
    }

    @Test
    public void otherLinksHaveNoIdAndNoThumbnail() {
        assertNull(YoutubePlayerService.getYoutubeId("https://vimeo.com/76979871"));
        // Only a v right after "?" counts; a v after another parameter gives no id.
        assertNull(YoutubePlayerService.getYoutubeId("https://www.youtube.com/watch?feature=share&v=dQw4w9WgXcQ"));
        assertNull(YoutubePlayerService.getYoutubeId(""));
        // Empty and null input give null rather than an exception.
        assertNull(YoutubePlayerService.getYoutubeId(null));
        assertNull(YoutubePlayerService.getYoutubeThumb("https://vimeo.com/76979871"));
    }
}
