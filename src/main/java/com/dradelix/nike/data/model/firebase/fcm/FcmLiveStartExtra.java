/*
 * Holds a live-start message's extras as Gson maps them: the publisher user, a title and a
 * top-level name. getName picks the display name in order: publisher.name, then name, then a fixed
 * default string, testing the first two with ObjectUtil.checkNotNull.
 */
package com.dradelix.nike.data.model.firebase.fcm;

import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.annotations.SerializedName;

public class FcmLiveStartExtra {
    public static final String TAG = "FcmLiveStartExtra";

    @SerializedName("publisher")
    private BaseUser publisher;
    @SerializedName("title")
    public String title;

    @SerializedName("name")
    private String name;

    public String getName() {
        if (publisher != null && ObjectUtil.checkNotNull(publisher.name)) {
            return publisher.name;
        } else if (ObjectUtil.checkNotNull(name)) {
            return name;
        } else {
            return "Sming";
        }
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
