package com.dradelix.nike.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.BrowseTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.activity.MainActivity;

import org.junit.Test;

import java.util.List;

public class MainMyFragmentTest extends BrowseTestBase {

    @Test
    public void myPostsVideosAndFanBoardAndDeletingAPost() {
        MainActivity main = startAppLoggedIn("luna@sming.example", "luna-pass-1");
        click(main, R.id.container_main_tab_view__my);
        View my = main.findViewById(R.id.fragment_main_activity__main_my);
        RecyclerView content = my.findViewById(R.id.recycler_view_main_my_fragment__feed_video_fan);
        waitUntil("my posts", () -> texts(content).contains("New song coming this Friday!"));

        click(my, R.id.view_user_profile_tab_view__video);
        waitUntil("my videos", () -> texts(content).contains("Live clip: Moonlight"));
        click(my, R.id.view_user_profile_tab_view__fan_board);
        waitUntil("my fan board", () -> texts(content).containsAll(List.of("Your voice made my day, thank you!",
                "Let's do a collab live soon!")));

        // delete the post: gone from the list, and from the stand-in (the tab read again stays empty)
        click(my, R.id.view_user_profile_tab_view__feed);
        waitUntil("my posts again", () -> texts(content).contains("New song coming this Friday!"));
        // The feed tab holds a single post here, which is why the list is empty after the delete.
        click(content.getChildAt(0).findViewById(R.id.image_feed_front_view__more));
        pickFromList(main, main.getString(R.string.str_delete));
        waitUntil("deleted", () -> content.getAdapter().getItemCount() == 0);
        assertTrue(backend.calls().contains("DELETE /v1/delete/post"));
        // Reads are counted before switching tabs, so the wait below can tell a fresh read from
        // the list already on screen.
        long reads = postListReads();
        click(my, R.id.view_user_profile_tab_view__video);
        click(my, R.id.view_user_profile_tab_view__feed);
        waitUntil("posts read again", () -> postListReads() > reads);
        // Lets the fresh response bind before the count and the empty text are checked.
        settle();
        assertEquals(0, content.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, my.findViewById(R.id.text_main_my_fragment__list_empty).getVisibility());
    }

    private long postListReads() {
        // Prefix match, so reads with any further query parameters also count.
        return backend.calls().stream().filter(c -> c.startsWith("GET /v1/get/post-list?target=1001")).count();
    }
}
