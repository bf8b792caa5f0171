/*
 * Broadcast receiver that reads the "extra_type_message" string extra and logs it, in debug mode
 * only; it takes no other action.
 */
package com.dradelix.nike.service.firebase.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;

public class FcmDismissReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String typeMessage = intent.getStringExtra("extra_type_message");
        if(DConfig.isDebugMode()) DLog.d("FcmDismissReceiver", "onReceive: "+typeMessage);
    }
}
