/*
 * Gson model of a VIP offer: benefit strings, the streamer from streamer_info, the duration held
 * in day, the price, and the current VipInfo.
 */
package com.dradelix.nike.data.model.vip;

import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VipPayment {
    public static final String TAG = VipPayment.class.getSimpleName();

    @SerializedName("benefit_list")
    public List<String> benefitList;
    @SerializedName("vip_info")
    public VipInfo vipInfo;
    @SerializedName("streamer_info")
    public BaseUser user;
    @SerializedName("duration")
    public int day;
    @SerializedName("price")
    public int price;

    /**
     * A missing vip_info gives false; otherwise only a positive VipInfo.getDDay counts as VIP, so
     * 0 or below returns false.
     */
    public boolean isVip() {
        if (vipInfo == null) return false;
        return vipInfo.getDDay() > 0;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
