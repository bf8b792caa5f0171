/*
 * Decides whether a newer version has been published. It picks the "sming" or "nike" JSON by
 * DConfig.isProduction, parses it as AppOsName and takes the Android version string. That string
 * is then compared part by part with the installed version name. A missing entry, a failed parse
 * or a short version string gives false.
 */
package com.dradelix.nike.data.model.app.info;

import androidx.annotation.NonNull;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

// 앱 업데이트가 있는지를 확인하기 위한 클래스
public class AppUpdateVersion {
    public static final String TAG = AppUpdateVersion.class.getSimpleName();

    /**
     * These are indexes into the dot-split version, and VERSIONS is the fewest parts both strings
     * must have.
     */
    private static final int VERSION_MAJOR = 0;
    private static final int VERSION_MINOR = 1;
    private static final int VERSION_PATCH = 2;
    private static final int VERSIONS = 3;

    @SerializedName("sming")
    private JsonElement sming;

    @SerializedName("nike")
    private JsonElement nike;

    public boolean isNeedToUpdate(){
        String strAppUpdateVersions = null;
        if(DConfig.isProduction()){
            if(sming == null) return false;
            // The JsonElement is turned back into text so GsonUtil can map it onto AppOsName.
            strAppUpdateVersions = sming.toString();
        }else{
            if(nike == null) return false;
            strAppUpdateVersions = nike.toString();
        }

        AppOsName appUpdateVersions = GsonUtil.jsonStringToObject(strAppUpdateVersions, AppOsName.class);
        if(appUpdateVersions == null) return false;

        String strAppUpdateVersion = appUpdateVersions.getAndroid();
        String strCurrentVersion = DConfig.getVersionName();
        if(ObjectUtil.checkNotNull(strAppUpdateVersion)
            &&
            ObjectUtil.checkNotNull(strCurrentVersion)){
            // 1.0.0 형태로 되어 있는 문자열 사이를 .으로 쪼갠다.
            String[] arrAppUpdateVersion = strAppUpdateVersion.split("\\.");
            String[] arrCurrentVersion = strCurrentVersion.split("\\.");

            // Strings with fewer than three parts, such as "1.2", are never compared, and parts
            // after the third are ignored.
            if(ObjectUtil.checkNotNull(arrAppUpdateVersion) && arrAppUpdateVersion.length >= VERSIONS
                &&
                ObjectUtil.checkNotNull(arrCurrentVersion) && arrCurrentVersion.length >= VERSIONS){
                // Parts are compared in order: major, then minor, then patch. A higher published
                // part means an update; a lower one ends the check with false. Example: published
                // 1.3.0 against installed 1.2.9 ties on major, then 3 > 2 returns true.
                if(StringUtils.convertStringToNum(arrAppUpdateVersion[VERSION_MAJOR]) > StringUtils.convertStringToNum(arrCurrentVersion[VERSION_MAJOR])){
                    return true;
                }
                if(StringUtils.convertStringToNum(arrAppUpdateVersion[VERSION_MAJOR]) < StringUtils.convertStringToNum(arrCurrentVersion[VERSION_MAJOR])){
                    return false;
                }

                if(StringUtils.convertStringToNum(arrAppUpdateVersion[VERSION_MINOR]) > StringUtils.convertStringToNum(arrCurrentVersion[VERSION_MINOR])){
                    return true;
                }
                if(StringUtils.convertStringToNum(arrAppUpdateVersion[VERSION_MINOR]) < StringUtils.convertStringToNum(arrCurrentVersion[VERSION_MINOR])){
                    return false;
                }

                // An equal or lower patch falls through to false. Example: 1.2.3 against 1.2.3
                // needs no update.
                if(StringUtils.convertStringToNum(arrAppUpdateVersion[VERSION_PATCH]) > StringUtils.convertStringToNum(arrCurrentVersion[VERSION_PATCH])){
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    @NonNull
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
