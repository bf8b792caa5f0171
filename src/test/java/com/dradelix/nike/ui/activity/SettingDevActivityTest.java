package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dradelix.nike.R;
import com.dradelix.nike.SettingsTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The developer setting points the API bases elsewhere; the next calls go there. */
public class SettingDevActivityTest extends SettingsTestBase {

    @Test
    public void theEditedUserApiTakesTheNextCalls() throws Exception {
        // A second backend on a port the system picks (0), which should get the user API calls
        // once it is set.
        BackendServer second = new BackendServer();
        second.start(0);
        try {
            MainActivity main = launch();
            click(main, R.id.button_main_top_view__dev_setting);
            SettingDevActivity dev = open(main, SettingDevActivity.class);
            EditText userApi = dev.findViewById(R.id.view_setting_dev_activity__user_api)
                    .findViewById(R.id.edit_title_content_view__content);
            assertEquals(backend.url(), userApi.getText().toString());

            type(userApi, second.url());
            click(dev, R.id.container_activity_title_toolbar__option_text);
            assertEquals("Done.", ShadowToast.getTextOfLatestToast());

            logIn(main, "tom@example.com", "tom-pass-1");
            assertTrue(second.calls().contains("POST /v1/user/login/email"));
            // The login went only to the edited user API, not to the first backend.
            assertFalse(backend.calls().contains("POST /v1/user/login/email"));
            // the other bases stay where they were
            waitUntil("wallet from the common api", () -> backend.calls().contains("GET /v1/user/wallet"));
        } finally {
            // Shut down even when an assertion fails, so the server does not outlive the test.
            second.shutdown();
        }
    }
}
