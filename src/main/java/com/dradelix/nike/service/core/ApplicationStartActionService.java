/*
 * Acts on the extras of the Intent that launched the app, routing either to a deep link or to a
 * screen described by a JSON notification payload. Each route is logged through the inherited
 * analyticsService. DeepLinkService gets this object as its listener and calls back into
 * deepLinkStartActivity, which hands the parsed scheme, path and query back to DeepLinkService
 * together with the held FragmentManager.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import com.dradelix.nike.data.model.firebase.fcm.FcmData;
import com.dradelix.nike.data.model.screen.ScreenStructure;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class ApplicationStartActionService extends BaseService implements DeepLinkService.OnDeepLinkEventListener {
    public static final String TAG = "ApplicationStartActionService";

    /**
     * Values expected in the "extra_application_start_option" extra; any other value is ignored.
     */
    public static final String START_OPTION_DEEP_LINK = "deep_link";
    public static final String START_OPTION_SCREEN_STRUCTURE = "screen_structure";

    private FragmentManager fragmentManager;
    private DeepLinkService deepLinkService;
    private StartActivityService startActivityService;

    public ApplicationStartActionService(Context context, Activity activity, FragmentManager fragmentManager) {
        super(context, activity);

        this.fragmentManager = fragmentManager;
        deepLinkService = new DeepLinkService(context, activity, this);
        startActivityService = new StartActivityService(context, activity);

    }

    private void startDeepLink(Uri uri) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "startDeepLink uri= " + uri);

        // A missing "extra_deep_link" parcel stops here, before anything is logged.
        if (uri == null) return;

        analyticsService.logFcmDeepLink(uri.toString());

        deepLinkService.introDeepLink(uri);
    }


    private void startScreenStructure(String fcmDataStr) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "startScreenStructure fcmData= " + fcmDataStr);

        // The payload arrives as a JSON string. A string that parses to null stops the route
        // before the analytics event and the screen start.
        FcmData fcmData = GsonUtil.jsonStringToObject(fcmDataStr, FcmData.class);
        if (fcmData == null) return;

        analyticsService.logFcmScreen(fcmData.view);

        ScreenStructure.startActivityByScreenStructure(context, fragmentManager,
                startActivityService, fcmData.view, fcmData.getExtraStr());
    }


    @Override
    public void deepLinkStartActivity(String scheme, String path, String query) {
        // Callback from DeepLinkService; it does nothing once the activity is no longer usable.
        if (isActivityInvalid()) return;
        if (deepLinkService == null) return;

        deepLinkService.startDeepLink(fragmentManager, scheme, path, query);
    }

    public void startIntentOptions(Intent intent) {
        if (intent == null) return;

        // The intent is always handed to DeepLinkService first, even when the start-option extra
        // is absent or unknown.
        deepLinkService.introDeepLink(intent);

        String startOption = intent.getStringExtra("extra_application_start_option");
        if (DConfig.isDebugMode()) DLog.d(TAG, "startOption=" + startOption);

        // The switch below only runs once checkNotNull accepts startOption; a switch on a null
        // String would throw.
        if (!ObjectUtil.checkNotNull(startOption)) return;

        switch (startOption) {
            case START_OPTION_DEEP_LINK:
                Uri deepLinkUri = intent.getParcelableExtra("extra_deep_link");
                startDeepLink(deepLinkUri);
                break;
            case START_OPTION_SCREEN_STRUCTURE:
                String fcmDataStr = intent.getStringExtra("extra_screen_structure");
                startScreenStructure(fcmDataStr);
                break;
        }
    }
}
