package com.dradelix.nike.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.BrowseTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.activity.FeedDetailActivity;
import com.dradelix.nike.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Comments under a post: ReplyView items, the ReplyEditView to write one, their LikeReply16View. */
public class ReplyViewTest extends BrowseTestBase {

    @Test
    public void commentsAreListedPostedLikedAndOnesOwnDeleted() {
        FeedDetailActivity detail = openLunasPost();
        RecyclerView comments = detail.findViewById(R.id.recycler_view_feed_detail_activity__comment);
        waitUntil("comments", () -> texts(comments).contains("Congrats Luna"));
        // Newest first, so a new comment must appear at index 0.
        assertEquals(List.of("Congrats Luna", "Can't wait!"), contents(comments)); // newest first

        // post one
        type(detail.findViewById(R.id.edit_reply_edit_view__edit), "See you on Friday");
        click(detail, R.id.text_reply_edit_view__post);
        waitUntil("posted", () -> contents(comments).size() == 3);
        assertEquals("See you on Friday", contents(comments).get(0));
        // The post's comment counter goes up with the list: two earlier comments plus the new one.
        assertEquals("3", ((TextView) detail.findViewById(R.id.text_like_reply_24_view__reply)).getText().toString());

        // like Kai's comment
        View kais = item(comments, "Congrats Luna");
        click(kais.findViewById(R.id.image_like_reply_16_view__like));
        // Waits for the like request on that comment; settle then lets the counter redraw.
        waitUntil("liked", () -> backend.calls().stream().anyMatch(c -> c.startsWith("GET /v1/like/comment?id=c2302")));
        settle();
        // The row is looked up again because the list may have rebound its views since the click.
        assertEquals("1", ((TextView) item(comments, "Congrats Luna").findViewById(R.id.text_like_reply_16_view__like)).getText().toString());

        // delete Tom's older comment
        click(item(comments, "Can't wait!").findViewById(R.id.button_reply_view__more));
        pickFromList(detail, detail.getString(R.string.str_delete));
        waitUntil("deleted", () -> !contents(comments).contains("Can't wait!"));

        // what the stand-in keeps: the post opened again lists the same comments
        FeedDetailActivity again = Robolectric.buildActivity(FeedDetailActivity.class, detail.getIntent()).setup().get();
        RecyclerView listed = again.findViewById(R.id.recycler_view_feed_detail_activity__comment);
        waitUntil("comments again", () -> contents(listed).size() == 2);
        // Three comments minus Tom's deleted one leaves two, newest first.
        assertEquals(List.of("See you on Friday", "Congrats Luna"), contents(listed));
        assertEquals("1", ((TextView) item(listed, "Congrats Luna").findViewById(R.id.text_like_reply_16_view__like)).getText().toString());
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        FeedDetailActivity detail = openLunasPost();
        waitUntil("comments", () -> texts(detail).contains("Congrats Luna"));
        // Only spaces count as empty: a toast is shown instead of a request.
        type(detail.findViewById(R.id.edit_reply_edit_view__edit), "   ");
        click(detail, R.id.text_reply_edit_view__post);
        assertEquals(detail.getString(R.string.str_empty_message), ShadowToast.getTextOfLatestToast());
        assertFalse(backend.calls().stream().anyMatch(c -> c.startsWith("POST /v1/create/comment")));
    }

    /** Tom's following feed, its newest post (Luna's), opened by its photo. */
    private FeedDetailActivity openLunasPost() {
        MainActivity main = startAppLoggedIn("tom@example.com", "tom-pass-1");
        click(main, R.id.container_main_tab_view__feed);
        RecyclerView feed = main.findViewById(R.id.recycler_view_main_feed_fragment__feed_video);
        waitUntil("feed", () -> texts(feed).contains("New song coming this Friday!"));
        // Child 0 is the newest post, Luna's.
        click(feed.getChildAt(0).findViewById(R.id.image_feed_front_view__photo));
        FeedDetailActivity detail = next(main, FeedDetailActivity.class);
        waitUntil("post", () -> texts(detail).contains("New song coming this Friday!"));
        return detail;
    }

    /**
     * Only attached rows are read, so the list must fit on screen.
     */
    private static List<String> contents(RecyclerView comments) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < comments.getChildCount(); i++) {
            out.add(((TextView) comments.getChildAt(i).findViewById(R.id.text_reply_view__content)).getText().toString());
        }
        return out;
    }

    private static View item(RecyclerView comments, String content) {
        // A content not on screen gives index -1, and getChildAt then returns null.
        return comments.getChildAt(contents(comments).indexOf(content));
    }
}
