package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.BrowseTestBase;
import com.dradelix.nike.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedDetailActivityTest extends BrowseTestBase {

    @Test
    public void aPhotoPostWhoseLikeTogglesItsCount() {
        MainActivity main = startAppLoggedIn("tom@example.com", "tom-pass-1");
        waitUntil("k-pop posts", () -> texts(main).contains("K-pop posts"));
        // the first post of the K-pop section (the only post section above the fold): Kai's, which Tom likes
        click(main.findViewById(R.id.recycler_view_feeds_h_fragment__feeds).findViewById(R.id.image_feed_front_sub_view__thumb));
        FeedDetailActivity detail = next(main, FeedDetailActivity.class);
        waitUntil("post", () -> texts(detail).contains("Practice room selfie"));
        assertTrue(texts(detail).contains("Kai"));
        assertEquals("4", likeCount(detail));
        assertTrue(likeImage(detail).isSelected());

        click(likeImage(detail));
        waitUntil("unliked", () -> backend.calls().stream().anyMatch(c -> c.startsWith("GET /v1/like/post?pid=p2002")));
        settle();
        assertFalse(likeImage(detail).isSelected());
        assertEquals("3", likeCount(detail));
        // the stand-in keeps it: the post opened again shows the new count
        FeedDetailActivity again = Robolectric.buildActivity(FeedDetailActivity.class, detail.getIntent()).setup().get();
        waitUntil("post again", () -> texts(again).contains("Practice room selfie"));
        assertEquals("3", likeCount(again));
        assertFalse(likeImage(again).isSelected());

        // the photo opens full screen
        click(again, R.id.image_feed_detail_view__photo);
        ImageExtensionActivity photo = next(again, ImageExtensionActivity.class);
        assertEquals(backend.url() + "files/post/p2002.png", photo.getIntent().getStringExtra("extra_uri"));
    }

    private static View likeImage(FeedDetailActivity detail) {
        return detail.findViewById(R.id.view_feed_detail_view__like_reply).findViewById(R.id.image_like_reply_24_view__like);
    }

    private static String likeCount(FeedDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.view_feed_detail_view__like_reply)
                .findViewById(R.id.text_like_reply_24_view__like)).getText().toString();
    }
}
