package com.dradelix.nike.service.opensource.gocoder.gocoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.dradelix.nike.AppLoginTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.ui.activity.LiveBroadcastActivity;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.dialog.UserContentIntroDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GocoderSDKServiceTest extends AppLoginTestBase {

    @Test
    public void theRefusedLicenceClosesTheBroadcastScreenBeforeAnythingIsSent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = logIn("jun@sming.example", "jun-pass-1");
        click(main, R.id.container_main_tab_view__my);
        View my = main.findViewById(R.id.fragment_main_activity__main_my);
        click(my.findViewById(R.id.image_main_my_fragment__create));
        click(dialogView(main, UserContentIntroDialog.TAG)
                .findViewById(R.id.text_user_content_intro_dialog__live_stream_broadcast));
        LiveBroadcastActivity broadcast = next(main, LiveBroadcastActivity.class);

        // camera and microphone are allowed, but the SDK refuses the licence (err_gocoder_sdk_null)
        waitUntil("broadcast screen closed", broadcast::isFinishing);
        assertEquals(broadcast.getString(R.string.str_try_again_later), ShadowToast.getTextOfLatestToast());
        assertFalse(backend.calls().toString(), backend.calls().contains("PUT /v1/live/status"));
    }
}
