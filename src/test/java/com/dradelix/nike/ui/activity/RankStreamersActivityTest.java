package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;

import com.dradelix.nike.AppTestBase;
import com.dradelix.nike.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RankStreamersActivityTest extends AppTestBase {

    @Test
    public void rankingIsShownInRankOrderWhateverOrderTheServerListsIt() {
        // the server lists the streamers by gid: Luna (2), Kai (1), Mira (4), Jun (3), Sora (5)
        backend.listTopStreamersByGid(true);
        MainActivity main = startApp();
        waitUntil("home ranking", () -> texts(main).contains("Jun"));
        click(main, R.id.container_rank_streamers_prev_view__title);
        RankStreamersActivity ranking = next(main, RankStreamersActivity.class);
        waitUntil("ranking list", () -> texts(ranking.findViewById(
                R.id.recycler_view_rank_top_streamers_activity__streamers)).contains("Sora"));

        // the first place is shown on its own at the top, the others below it from the second place on
        assertEquals(List.of("Kai"), texts(ranking.findViewById(R.id.text_rank_streamer_profile_view__name)));
        List<String> names = new ArrayList<>(texts(ranking.findViewById(
                R.id.recycler_view_rank_top_streamers_activity__streamers)));
        // The list also holds texts other than names. retainAll keeps only the five names in their
        // shown order, so Kai's absence here shows the first place is not repeated below the top.
        names.retainAll(List.of("Kai", "Luna", "Jun", "Mira", "Sora"));
        assertEquals(List.of("Luna", "Jun", "Mira", "Sora"), names);
    }
}
