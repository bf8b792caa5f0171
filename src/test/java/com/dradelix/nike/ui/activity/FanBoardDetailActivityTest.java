package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.SocialTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Writing on a streamer's fan board, reading the post, liking it and deleting one's own. */
public class FanBoardDetailActivityTest extends SocialTestBase {

    @Test
    public void fanWritesOnTheBoardReadsLikesAndDeletesThePost() {
        MainActivity main = logInAsTom();
        UserProfileActivity luna = profileFromMyFollowing(main, "Luna");
        click(luna, R.id.view_user_profile_tab_view__fan_board);
        waitUntil("Luna's board", () -> texts(luna).contains("Your voice made my day, thank you!"));

        type(luna.findViewById(R.id.edit_reply_edit_view__edit), "Congrats on the new song!");
        click(luna, R.id.text_reply_edit_view__post);
        waitUntil("written", () -> texts(luna).contains("Congrats on the new song!"));
        JsonObject written = last(backend.contentOf("fanboard", LUNA));
        assertEquals(TOM, written.get("gid").getAsString());
        assertEquals("Congrats on the new song!", written.get("description").getAsString());

        // read it
        View list = luna.findViewById(R.id.recycler_user_profile_activity__content);
        clickText(list, "Congrats on the new song!");
        FanBoardDetailActivity detail = next(luna, FanBoardDetailActivity.class);
        waitUntil("detail", () -> texts(detail).contains("Congrats on the new song!"));
        View info = detail.findViewById(R.id.view_fan_board_detail_activity__info);
        // like it
        click(info.findViewById(R.id.image_like_reply_24_view__like));
        waitUntil("liked", () -> TOM.equals(last(backend.contentOf("fanboard", LUNA)).get("likes").getAsString()));
        assertTrue(info.findViewById(R.id.image_like_reply_24_view__like).isSelected());
        assertEquals("1", ((TextView) info.findViewById(R.id.text_like_reply_24_view__like)).getText().toString());
        // delete it (the writer's own post)
        click(detail, R.id.container_activity_title_toolbar__option);
        choose(detail, detail.getString(R.string.str_delete));
        waitUntil("deleted", detail::isFinishing);
        assertFalse(backend.contentOf("fanboard", LUNA).contains("Congrats on the new song!"));
        assertTrue(backend.contentOf("fanboard", LUNA).contains("Your voice made my day, thank you!"));
    }
}
