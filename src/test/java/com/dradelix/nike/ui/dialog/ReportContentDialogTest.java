package com.dradelix.nike.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dradelix.nike.R;
import com.dradelix.nike.SocialTestBase;
import com.dradelix.nike.ui.activity.LiveStreamSubscribeActivity;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.UserProfileActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Reports of content and of users reach the backend with the chosen reason; the success message shows. */
public class ReportContentDialogTest extends SocialTestBase {

    @Test
    public void postAndItsAuthorAreReportedWithTheChosenReasons() {
        // Reports Luna's second feed post as spam, then Luna herself with an empty detail.
        MainActivity main = logInAsTom();
        UserProfileActivity luna = profileFromRanking(main, "Luna");
        waitUntil("Luna's posts", () -> texts(luna).contains("New song coming this Friday!"));
        // Opens the "more" menu of the feed item inside Luna's profile list, not one elsewhere on
        // the screen.
        click(luna.findViewById(R.id.recycler_user_profile_activity__content).findViewById(R.id.image_feed_front_view__more));
        choose(luna, luna.getString(R.string.str_report));
        report(luna, R.id.container_report_content_dialog__reason_3, "Same photo posted ten times");
        // report() has already waited for the report count to grow, so the last entry is the one
        // just sent.
        JsonObject post = last(backend.reports());
        assertEquals("content", post.get("kind").getAsString());
        assertEquals(TOM, post.get("reporter").getAsString());
        assertEquals("p2001", post.get("data_id").getAsString());
        assertEquals("post", post.get("data_type").getAsString());
        assertEquals(LUNA, post.get("target_gid").getAsString());
        // The third reason is sent as "Spamming", the second as "Verbal violence", the first as
        // "Obscene language".
        assertEquals("Spamming", post.get("report_type").getAsString());
        assertEquals("Same photo posted ten times", post.get("description").getAsString());

        click(luna.findViewById(R.id.view_user_profile_activity__title).findViewById(R.id.container_activity_title_toolbar__option));
        choose(luna, luna.getString(R.string.str_report));
        // An empty detail is still accepted and sent.
        report(luna, R.id.container_report_content_dialog__reason_2, "");
        JsonObject user = last(backend.reports());
        assertEquals("user", user.get("kind").getAsString());
        assertEquals(LUNA, user.get("target_gid").getAsString());
        // A user report carries its reason under "code", not under "report_type" as a content
        // report does.
        assertEquals("Verbal violence", user.get("code").getAsString());
    }

    @Test
    public void liveStreamIsReportedWithItsStreamId() {
        // The permissions are granted before the live screen is built, so it starts with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = logInAsTom();
        click(main, R.id.container_main_tab_view__home);
        waitUntil("live", () -> texts(main).contains("Evening acoustic set"));
        clickText(main.findViewById(R.id.fragment_main_activity__main_home), "Evening acoustic set");
        // the live screen is closed at the end, so that its chat and player threads stop with this test
        ActivityController<LiveStreamSubscribeActivity> screen = Robolectric.buildActivity(
                LiveStreamSubscribeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        LiveStreamSubscribeActivity live = screen.get();
        try {
            settle();
            click(live, R.id.button_live_stream_dim_view__more);
            choose(live, live.getString(R.string.str_report));
            report(live, R.id.container_report_content_dialog__reason_1, "");
        } finally {
            // Being in finally, the teardown also runs when a step above fails.
            screen.pause().stop().destroy();
        }
        // The report is read after the teardown, since the backend has already recorded it.
        JsonObject report = last(backend.reports());
        assertEquals("live", report.get("data_type").getAsString());
        assertEquals("h3001", report.get("data_id").getAsString());
        assertEquals(LUNA, report.get("target_gid").getAsString());
        assertEquals("Obscene language", report.get("report_type").getAsString());
    }

    /** Picks the reason, writes the detail and sends; the dialog thanks and closes. */
    private void report(FragmentActivity screen, int reason, String detail) {
        // The count is taken first so that the wait below needs a new report, not an earlier one.
        int before = backend.reports().length();
        // The view is kept because the final check looks the dialog up again by its tag.
        View dialog = dialog(screen, ReportContentDialog.TAG).getView();
        click(dialog.findViewById(reason));
        type(dialog.findViewById(R.id.edit_report_content_dialog__input_ect), detail);
        click(dialog.findViewById(R.id.text_report_content_dialog__submit));
        waitUntil("report sent", () -> backend.reports().length() > before);
        waitUntil("thanks", () -> screen.getString(R.string.str_success_msg_report).equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // After settling, no dialog under the tag means it has closed.
        assertEquals(null, dialog(screen, ReportContentDialog.TAG));
    }
}
