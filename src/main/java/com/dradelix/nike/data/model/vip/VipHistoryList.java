/*
 * Gson model of VIP history: the history array becomes a list of Vip entries, and history_count
 * fills total independently of that list's size.
 */
package com.dradelix.nike.data.model.vip;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VipHistoryList {
    public static final String TAG = VipHistoryList.class.getSimpleName();

    @SerializedName("history")
    public List<Vip> vipHistoryList;
    @SerializedName("history_count")
    public int total;

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
