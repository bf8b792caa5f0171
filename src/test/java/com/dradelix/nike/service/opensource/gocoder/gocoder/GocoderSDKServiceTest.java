package com.dradelix.nike.service.opensource.gocoder.gocoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.dradelix.nike.AppLoginTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.activity.LiveBroadcastActivity;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.dialog.UserContentIntroDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starting a live broadcast when the streaming SDK turns down the licence.
 */
public class GocoderSDKServiceTest extends AppLoginTestBase {

    @Test
    public void withoutALicensedSdkBroadcastingDoesNotStart() {
        // Both permissions are granted first, so the broadcast screen fails at the SDK and not at
        // a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        MainActivity main = logIn("luna@sming.example", "luna-pass-1");
        click(main, R.id.container_main_tab_view__my);
        click(main, R.id.image_main_my_fragment__create);
        // Create opens the intro dialog, and its live option starts the broadcast screen.
        click(dialog(main, UserContentIntroDialog.TAG).getView()
                .findViewById(R.id.text_user_content_intro_dialog__live_stream_broadcast));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Robolectric does not start activities, so the broadcast screen is built from the started
        // intent.
        LiveBroadcastActivity broadcast = Robolectric.buildActivity(LiveBroadcastActivity.class, intent).setup().get();
        settle();
        // the SDK refuses the app's licence (err_gocoder_sdk_null): the app says so and leaves the broadcast screen
        assertEquals(main.getString(R.string.str_try_again_later), ShadowToast.getTextOfLatestToast());
        assertTrue(broadcast.isFinishing());
        // No live status call means the broadcast was never announced to the backend.
        assertTrue(backend.calls().toString(), backend.calls().stream().noneMatch(c -> c.startsWith("PUT /v1/live/status")));
    }
}
