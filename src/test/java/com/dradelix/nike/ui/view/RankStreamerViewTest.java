package com.dradelix.nike.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.BrowseTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.RankStreamersActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The streamer ranking's rows: place, name and the trend since the previous period. */
public class RankStreamerViewTest extends BrowseTestBase {

    @Test
    public void eachStreamerShowsItsTrendSinceThePreviousRanking() {
        // Jun (3rd before) passes Luna (2nd before); Kai and Mira keep their places; Sora is new
        backend.setRankingPoints("1004", 99000);
        MainActivity main = startApp();
        waitUntil("home ranking", () -> texts(main).contains("Jun"));
        click(main, R.id.container_rank_streamers_prev_view__title);
        RankStreamersActivity ranking = next(main, RankStreamersActivity.class);
        RecyclerView list = ranking.findViewById(R.id.recycler_view_rank_top_streamers_activity__streamers);
        // Four rows, places 2 to 5: first place is shown in the profile view above the list, not
        // as a row.
        waitUntil("ranking", () -> list.getChildCount() == 4);

        assertEquals(List.of("Kai"), texts(ranking.findViewById(R.id.text_rank_streamer_profile_view__name)));
        assertEquals(List.of("2 Jun up 1", "3 Luna down 1", "4 Mira same", "5 Sora NEW"), rows(list));
    }

    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String place = text(row, R.id.text_rank_streamer_view__rank) + " " + text(row, R.id.text_rank_streamer_view__name);
            View arrow = row.findViewById(R.id.image_rank_streamer_view__grade);
            String trend;
            // A visible arrow means up or down, told apart by its selected state, with the grade
            // text giving the number of places.
            if (arrow.getVisibility() == View.VISIBLE) {
                trend = (arrow.isSelected() ? "up " : "down ") + text(row, R.id.text_rank_streamer_view__grade);
            } else if (row.findViewById(R.id.text_rank_streamer_view__grade_none).getVisibility() == View.VISIBLE) {
                trend = "same";
            } else {
                // Neither arrow nor "same" mark: the grade text itself, such as NEW.
                trend = text(row, R.id.text_rank_streamer_view__grade);
            }
            out.add(place + " " + trend);
        }
        return out;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
