/*
 * Derives the mobile country code from the SIM operator string, returning null when the context,
 * the telephony service or an operator string of at least three characters is missing.
 */
package com.dradelix.nike.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class MccUtil {
    public static final String TAG = "MccUtil";

    /**
     * 단말기의 sim 카드로부터 Mcc를 얻는다.
     * @param context : Application Context
     * @return Mcc 값
     */
    public static String getMcc(Context context) {
        if (context == null)
            return null;

        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null)
            return null;

        String MccAndMnc = manager.getSimOperator();
        if (MccAndMnc == null || MccAndMnc.length() < 3)
            return null;
        // The operator string is the MCC followed by the MNC, so "310260" yields "310".
        return MccAndMnc.length() == 3 ? MccAndMnc : MccAndMnc.substring(0, 3);
    }
}
