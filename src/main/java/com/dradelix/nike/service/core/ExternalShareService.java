/*
 * Turns share intents from other apps into upload screens: shared text containing a video link
 * opens the video upload screen with the whole text, and shared images open the feed upload
 * screen. checkIntentData is the entry point and picks the handler from the intent's action and
 * MIME type.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExternalShareService extends BaseService {

    public static final String TAG = "ExternalShareService";
    private static final String INTENT_TYPE_TEXT = "text/plain";
    private static final String INTENT_TYPE_IMAGE = "image/";

    private StartActivityService startActivityService;

    public ExternalShareService(Context context, Activity activity) {
        super(context, activity);
        this.startActivityService = new StartActivityService(context, activity);
    }

    /**
     * A single image arrives as one URI in EXTRA_STREAM; without it nothing opens.
     */
    private void handleSendImage(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            startActivityService.feedUploadActivity(imageUri);
        }
    }

    /**
     * Feed upload takes one URI, so only the first of several shared images is used; an absent or
     * empty list opens nothing.
     */
    private void handleSendMultipleImage(Intent intent) {
        ArrayList imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (ObjectUtil.checkNotNull(imageUris)) {
            startActivityService.feedUploadActivity((Uri) imageUris.get(0));
        }
    }

    private void handleSendText(Intent intent) {
        String strText = intent.getStringExtra(Intent.EXTRA_TEXT);

        if (!ObjectUtil.checkNotNull(strText)) {
            return;
        }

        // The lookbehind finds the text after watch?v=, youtu.be/ or embed/, ignoring case.
        // Because the id part may be empty, any of these markers alone makes find() succeed, and
        // the whole shared text is passed on, not the extracted id.
        String pattern = "(?<=watch\\?v=|youtu.be/|embed\\/)[^#\\&\\?]*";
        Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(strText);
        if (matcher.find()) {
            startActivityService.videoUploadActivity(strText);
        }
    }

    public void checkIntentData(Intent intent) {
        if (intent == null) {
            return;
        }

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "checkIntentData");
        }

        String action = intent.getAction();
        String type = intent.getType();

        // A missing type stops all handling, whatever the action.
        if (!ObjectUtil.checkNotNull(type)) {
            return;
        }

        if (Intent.ACTION_SEND.equals(action)) {
            if (ObjectUtil.equals(type, INTENT_TYPE_TEXT)) {
                handleSendText(intent);
            } else if (type.startsWith(INTENT_TYPE_IMAGE)) {
                handleSendImage(intent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type.startsWith(INTENT_TYPE_IMAGE)) {
            handleSendMultipleImage(intent);
        }
    }
}
