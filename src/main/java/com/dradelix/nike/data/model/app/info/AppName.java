/*
 * Holds one text per app from JSON. getAppContent returns the "sming" entry when DConfig reports
 * production and the "nike" entry otherwise.
 */
package com.dradelix.nike.data.model.app.info;

import androidx.annotation.NonNull;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.annotations.SerializedName;

// 앱이 sming 이냐 다른 앱이냐에 따라 해당 내용을 반환한다.
public class AppName {
    public static final String      TAG = AppName.class.getSimpleName();

    @SerializedName("sming")
    private String                  sming;

    @SerializedName("nike")
    private String                  nike;

    public String getAppContent(){
        if(DConfig.isProduction()){
            if(ObjectUtil.checkNotNull(sming)){
                return sming;
            }

        }else{
            if(ObjectUtil.checkNotNull(nike)){
                return nike;
            }
        }

        // There is no fallback to the other app's entry, so a missing value yields null and
        // callers must handle it.
        return null;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
