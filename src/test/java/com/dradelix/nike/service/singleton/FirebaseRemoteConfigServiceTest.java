package com.dradelix.nike.service.singleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.fragment.app.DialogFragment;

import com.dradelix.nike.AppTestBase;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.dialog.AppUpdateDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Remote config values, and the forced update for versions below the minimum.
 */
public class FirebaseRemoteConfigServiceTest extends AppTestBase {

    @Test
    public void valuesAreTheDefaultsOfTheXmlForThisApp() {
        MainActivity main = startApp();
        // the main screen reads the new-notice API from api_system_notice_new ({"sming": url, ...})
        waitUntil("notice check", () -> backend.calls().contains("GET /v1/system/notice"));
        // Nothing is fetched from Firebase here; these values are the XML defaults.
        FirebaseRemoteConfigService config = FirebaseRemoteConfigService.getInstance(main);
        assertEquals(backend.url() + "web/terms", config.getWebview("webview_terms"));
        assertEquals(300, config.getDelay("delay_official_live_stream_watching_s"));
        assertEquals("", config.getLicense("license_gocoder"));
    }

    @Test
    public void anInstalledVersionBelowTheMinimumAsksForTheUpdate() {
        // the defaults give this app the minimum version 2.0.0; each part is compared as a number
        Map<String, Boolean> need = new LinkedHashMap<>();
        // Numbers, not strings: 1.99.99 is below 2.0.0, and 10.0.0 is above it, though "10" sorts
        // before "2" as text.
        for (String version : List.of("1.9.9", "1.99.99", "2.0.0", "2.0.1", "2.2.4", "10.0.0")) {
            installedVersion(version);
            need.put(version, FirebaseRemoteConfigService.getInstance(RuntimeEnvironment.getApplication()).isNeedToUpdate());
        }
        assertEquals("{1.9.9=true, 1.99.99=true, 2.0.0=false, 2.0.1=false, 2.2.4=false, 10.0.0=false}", need.toString());

        // each screen checks it when it opens: the update dialog, which cannot be dismissed
        installedVersion("1.9.9");
        MainActivity main = startApp();
        DialogFragment update = dialog(main, AppUpdateDialog.TAG);
        assertNotNull(update);
        // Not cancelable, so back or a tap outside cannot dismiss it.
        assertFalse(update.isCancelable());
    }

    /** The version of the installed app, as NikeApplication reads it at start. */
    private static void installedVersion(String version) {
        Application app = RuntimeEnvironment.getApplication();
        // Changes the version Robolectric reports; DConfig.init has to run again before the app
        // sees it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
        DConfig.init(app);
    }
}
