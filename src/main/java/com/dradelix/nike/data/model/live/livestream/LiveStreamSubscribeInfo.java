/*
 * Holds viewer counts and a viewer list for a stream as parsed from JSON. getTotalViewer adds
 * logged-in and anonymous viewers but leaves out VIP viewers, which are reported separately
 * through getVipViewers; getUnregister returns the anonymous count alone.
 */
package com.dradelix.nike.data.model.live.livestream;

import com.dradelix.nike.data.model.user.UserLiveStream;
import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveStreamSubscribeInfo {
    public static final String TAG = "LiveStreamSubscribeInfo";

    @SerializedName("anonymous_viewer")
    private int anonymousViewers;

    @SerializedName("loggedin_viewer")
    private int loginViewers;

    @SerializedName("vip_viewer")
    private int vipViewers;

    @SerializedName("list")
    private List<UserLiveStream> userLiveStreamList;

    /**
     * With 10 logged-in and 5 anonymous viewers the total is 15, whatever the VIP count.
     */
    public int getTotalViewer() {
        return loginViewers + anonymousViewers;
    }

    public int getUnregister() {
        return anonymousViewers;
    }

    public List<UserLiveStream> getUserLiveStreamList() {
        return userLiveStreamList;
    }

    public int getVipViewers() {
        return vipViewers;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
