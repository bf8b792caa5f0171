package com.dradelix.nike;

import android.view.View;

import com.dradelix.nike.ui.activity.MainActivity;

/** Official TV and challenge tests: the TV and Challenge tabs, their lists, and a login through the app's screens. */
public abstract class OfficialTestBase extends AppLoginTestBase {

    protected MainActivity logInAsTom() {
        return logIn("tom@example.com", "tom-pass-1");
    }

    /** Opens the TV tab and waits for its three lists. */
    protected static void openTvTab(MainActivity main) {
        click(main, R.id.container_main_tab_view__tv);
        View tv = main.findViewById(R.id.fragment_main_activity__main_tv);
        // The tab counts as loaded only when all three titles show, one from each of its lists.
        waitUntil("TV tab lists", () -> texts(tv).containsAll(java.util.List.of("Quiz Show live", "Star Talk",
                "Quiz Show episode 11")));
    }
}
