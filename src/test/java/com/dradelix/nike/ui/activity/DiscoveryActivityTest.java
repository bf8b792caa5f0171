package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.BrowseTestBase;
import com.dradelix.nike.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class DiscoveryActivityTest extends BrowseTestBase {

    @Test
    public void popularTagsAndAKeywordSearchedOnEveryTab() {
        DiscoveryActivity discovery = openDiscovery();
        View popular = discovery.findViewById(R.id.fragment_discovery_activity__pop_hash_tag);
        waitUntil("popular tags", () -> texts(popular).contains("#dance"));
        assertTrue(texts(popular).containsAll(List.of("#kpop", "#music", "#piano")));

        search(popular, "dance");
        RecyclerView results = discovery.findViewById(R.id.recycler_view_discovery_activity__discovery);
        // lives first: only the live tagged dance
        waitUntil("lives found", () -> texts(results).contains("Dance practice live"));
        assertFalse(texts(results).contains("Evening acoustic set"));
        assertTrue(backend.calls().contains("GET /v1/search/live?search=dance&page=1"));

        click(discovery, R.id.view_discovery_tab_view__video);
        waitUntil("videos found", () -> texts(results).contains("Dance cover full ver."));
        assertFalse(texts(results).contains("Live clip: Moonlight"));

        click(discovery, R.id.view_discovery_tab_view__feed);
        waitUntil("posts found", () -> texts(results).contains("Practice room selfie"));
        assertTrue(texts(results).contains("Challenge entry - summer vibes"));
        assertFalse(texts(results).contains("New song coming this Friday!"));

        click(discovery, R.id.view_discovery_tab_view__user);
        waitUntil("users found", () -> texts(results).contains("Kai"));
        assertFalse(texts(results).contains("Luna"));
        assertTrue(backend.calls().contains("GET /v1/user/search?search=dance&page=1&size=20"));
    }

    @Test
    public void anEmptyKeywordSearchesNothing() {
        DiscoveryActivity discovery = openDiscovery();
        View popular = discovery.findViewById(R.id.fragment_discovery_activity__pop_hash_tag);
        waitUntil("popular tags", () -> texts(popular).contains("#dance"));

        search(popular, "");
        assertEquals(discovery.getString(R.string.str_sen_759), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.calls().stream().noneMatch(call -> call.contains("search")));
    }

    private DiscoveryActivity openDiscovery() {
        MainActivity main = startApp();
        click(main, R.id.container_main_top_view__discovery);
        return next(main, DiscoveryActivity.class);
    }

    /** Types the keyword and presses the keyboard's search key. */
    private static void search(View popular, String keyword) {
        EditText edit = popular.findViewById(R.id.edit_activity_edit_title_view__title);
        type(edit, keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }
}
