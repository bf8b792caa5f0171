package com.dradelix.nike.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.dradelix.nike.OfficialTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.OfficialProgramDetailActivity;
import com.dradelix.nike.ui.activity.OfficialProgramsActivity;
import com.dradelix.nike.ui.dialog.LanguagesDialog;
import com.dradelix.nike.ui.dialog.LoginInduceDialog;
import com.dradelix.nike.ui.dialog.OfficialProgramRankUsersDialog;

import org.junit.Test;

import java.util.List;

/** The TV tab (schedule, programs, popular program videos), the program list by language, a program. */
public class MainTvFragmentTest extends OfficialTestBase {

    @Test
    public void tvTabShowsScheduleProgramsAndPopularVideosAndAProgramShowsOnlyItsVideos() {
        MainActivity main = startApp();
        openTvTab(main);
        View tv = main.findViewById(R.id.fragment_main_activity__main_tv);
        // the schedule: the running quiz show and the talk show to come
        assertTrue(texts(tv).containsAll(List.of("Quiz Show live", "Star Talk with Kai", "Sming Quiz Show")));
        // popular program videos, most liked first, one page of MAIN_TV_POP_VIDEO_PAGE_SIZE
        List<String> videos = texts(main.findViewById(R.id.recycler_view_main_tv_fragment__videos));
        // A missing video gives -1 from indexOf and fails the check; the list is printed as the
        // message.
        assertTrue(videos.toString(), videos.indexOf("Quiz Show episode 11") < videos.indexOf("Star Talk episode 4"));
        // The page size in the request is pinned at 10, so changing MAIN_TV_POP_VIDEO_PAGE_SIZE
        // breaks this line.
        assertTrue(backend.calls().contains("GET /v1/official/pop-vod?page=1&size=10"));

        clickText(main.findViewById(R.id.fragment_main_tv_fragment__official_programs), "Star Talk");
        OfficialProgramDetailActivity program = next(main, OfficialProgramDetailActivity.class);
        waitUntil("program videos", () -> texts(program).contains("Star Talk episode 4"));
        assertTrue(texts(program).containsAll(List.of("Star Talk", "Streamers talk about their week.")));
        assertFalse(texts(program).contains("Quiz Show episode 11"));
        // The program's own video list is requested with page 1 and size 20, which is why the quiz
        // episode is absent.
        assertTrue(backend.calls().contains("GET /v1/official/program_vod/op6002?page=1&size=20"));

        // the rank is for logged-in users only
        click(program, R.id.container_official_program_detail_info_view__rank);
        // Logged out: the login prompt opens and the rank dialog does not.
        assertNotNull(dialog(program, LoginInduceDialog.TAG));
        assertNull(dialog(program, OfficialProgramRankUsersDialog.TAG));
    }

    @Test
    public void programListShowsOnlyTheLanguagesPicked() {
        MainActivity main = startApp();
        openTvTab(main);
        click(main.findViewById(R.id.fragment_main_tv_fragment__official_programs)
                .findViewById(R.id.container_component_title_view__root));
        OfficialProgramsActivity list = next(main, OfficialProgramsActivity.class);
        View programs = list.findViewById(R.id.recycler_view_official_programs__programs);
        waitUntil("programs", () -> texts(programs).containsAll(List.of("Sming Quiz Show", "Star Talk")));

        click(list, R.id.container_activity_title_toolbar__option);
        DialogFragment languages = dialog(list, LanguagesDialog.TAG);
        // Lets the dialog's language list lay out before an item is clicked by its text.
        settle();
        // The dialog has its own window, so its items are searched in that window's decor view,
        // not in the activity's views.
        clickText(languages.getDialog().getWindow().getDecorView(), "English");
        click(languages.getDialog().findViewById(R.id.text_languages_dialog__save));
        waitUntil("English programs", () -> !texts(programs).contains("Sming Quiz Show"));
        assertTrue(texts(programs) + " " + backend.calls(), texts(programs).contains("Star Talk"));
        // The filter parameter is URL-encoded JSON and decodes to {"languages":["EN"]}.
        assertTrue(backend.calls().toString(), backend.calls()
                .contains("GET /v1/official/program?page=1&size=20&filter=%7B%22languages%22%3A%5B%22EN%22%5D%7D"));
    }

    @Test
    public void rankShowsTheTopUsersAndMyOwnRank() {
        // The rank dialog opens only for a logged-in user.
        MainActivity main = logInAsTom();
        openTvTab(main);
        clickText(main.findViewById(R.id.fragment_main_tv_fragment__official_programs), "Sming Quiz Show");
        OfficialProgramDetailActivity program = next(main, OfficialProgramDetailActivity.class);
        click(program, R.id.container_official_program_detail_info_view__rank);
        DialogFragment rank = dialog(program, OfficialProgramRankUsersDialog.TAG);
        assertNotNull(rank);
        View users = rank.getView().findViewById(R.id.recycler_official_program_rank_users_dialog__users);
        waitUntil("rank", () -> texts(users).contains("Sora"));
        // by quiz points: Jun 500, Tom 300, Sora 100
        assertEquals(List.of("1", "Jun", "500 SP", "2", "Tom", "300 SP", "3", "Sora", "100 SP"), texts(users));
        // Tom's own rank and points repeat his row above: place 2, 300 SP.
        assertEquals("2", ((android.widget.TextView) rank.getView()
                .findViewById(R.id.text_official_program_rank_users_dialog__my_rank)).getText().toString());
        assertEquals("300 SP", ((android.widget.TextView) rank.getView()
                .findViewById(R.id.text_official_program_rank_users_dialog__my_sming_point)).getText().toString());
    }
}
