package com.dradelix.nike.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.dradelix.nike.AppLoginTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.ui.activity.FeedUploadActivity;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class YesOrNoDialogTest extends AppLoginTestBase {

    @Test
    public void questionsAreAnsweredByYesAndNo() {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = logIn("tom@example.com", "tom-pass-1");
        click(main, R.id.container_main_tab_view__my);
        View my = main.findViewById(R.id.fragment_main_activity__main_my);

        // without a listener the dialog asks before leaving the screen: no stays, yes leaves
        click(my.findViewById(R.id.image_main_my_fragment__create));
        click(dialogView(main, UserContentIntroDialog.TAG).findViewById(R.id.text_user_content_intro_dialog__feed));
        FeedUploadActivity upload = next(main, FeedUploadActivity.class);
        // The back press asks through the dialog instead of closing the screen at once.
        upload.onBackPressed();
        // The dialog is shown only after the pending work has run.
        settle();
        click(dialogView(upload, YesOrNoDialog.TAG).findViewById(R.id.text_yes_or_no_dialog__no));
        // "No" leaves the screen open.
        assertFalse(upload.isFinishing());
        upload.onBackPressed();
        settle();
        click(dialogView(upload, YesOrNoDialog.TAG).findViewById(R.id.text_yes_or_no_dialog__yes));
        assertTrue(upload.isFinishing());

        // with a listener: log out only when the answer is yes
        click(my.findViewById(R.id.container_main_top_view__setting));
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.view_setting_activity__logout);
        View question = dialogView(setting, YesOrNoDialog.TAG);
        assertTrue(texts(question).contains(setting.getString(R.string.str_logout_title)));
        click(question.findViewById(R.id.text_yes_or_no_dialog__no));
        // Lets any logout work start before the checks, so a wrong logout would be seen.
        settle();
        assertTrue(UserPreference.isLogin(app));
        // A "no" sends no logout request to the backend.
        assertFalse(backend.calls().contains("POST /v1/user/logout"));

        click(setting, R.id.view_setting_activity__logout);
        click(dialogView(setting, YesOrNoDialog.TAG).findViewById(R.id.text_yes_or_no_dialog__yes));
        // Logout ends asynchronously, so the test waits for it.
        waitUntil("logged out", () -> !UserPreference.isLogin(app));
        assertTrue(backend.calls().contains("POST /v1/user/logout"));
    }
}
