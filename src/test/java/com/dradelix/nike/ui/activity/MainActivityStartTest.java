package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradelix.nike.AppTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.dialog.AppUpdateDialog;
import com.dradelix.nike.ui.dialog.InMaintenanceDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MainActivityStartTest extends AppTestBase {

    @Test
    public void homeTabShowsTheSectionsTheBackendHolds() {
        MainActivity main = startApp();
        waitUntil("home sections", () -> texts(main).contains("K-pop posts"));
        List<String> shown = texts(main.findViewById(R.id.fragment_main_activity__main_home));
        // a banner, a live, a quiz show, the ranking and a post section, each with its items
        assertTrue(shown.toString(), shown.containsAll(List.of("Summer dance challenge", "Live now",
                "Dance practice live", "Quiz Show live", "Kai", "Luna", "K-pop posts")));
        // the shipped Remote Config minimum version lets the app's own version through
        assertNull(dialog(main, AppUpdateDialog.TAG));
        assertTrue(backend.calls().contains("GET /v1/main/group"));
    }

    @Test
    public void withTheBackendStoppedHomeShowsTheNetworkError() {
        // Stopped before start, so the app's very first calls already fail.
        backend.shutdown();
        MainActivity main = startApp();
        waitUntil("network error", () -> ShadowToast.getLatestToast() != null);
        // the app's own message for a call that did not reach its server
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Please try again in a few minutes."));
        // The failure stays a toast; the main tabs are still shown.
        assertTrue(main.findViewById(R.id.view_main_activity__main_tab).isShown());
    }

    @Test
    public void maintenanceErrorShowsTheMaintenanceDialog() {
        assertErrorShows(() -> backend.setMaintenance("2026-12-10 00:00", "2026-12-11 00:00", "Server upgrade"),
                InMaintenanceDialog.TAG);
    }

    @Test
    public void needUpdateErrorShowsTheUpdateDialog() {
        assertErrorShows(() -> backend.setNeedUpdate(), AppUpdateDialog.TAG);
    }

    /**
     * The error is switched on only after home has loaded. Without that, it would hit startup
     * rather than the ranking screen.
     */
    private void assertErrorShows(Runnable error, String dialogTag) {
        MainActivity main = startApp();
        // "Jun" appears once the home ranking preview is filled.
        waitUntil("ranking", () -> texts(main).contains("Jun"));
        error.run();
        click(main, R.id.container_rank_streamers_prev_view__title);
        RankStreamersActivity ranking = next(main, RankStreamersActivity.class);
        waitUntil(dialogTag, () -> dialog(ranking, dialogTag) != null);
        // With the error dialog up, the ranking list is never filled, so "Kai" does not show.
        assertFalse(texts(ranking).contains("Kai"));
    }
}
