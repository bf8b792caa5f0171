package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;
import com.dradelix.nike.utils.TimeUtil;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the wallet history (v1/user/wallet/histories/{type}).
 */
public class UserWalletHistory {
    public static final String TAG = "UserWalletHistory";

    private static final String CURRENCY_COIN = "coin";

    @SerializedName("created_at")
    public String date;         // ISO time; the last one is the paging cursor (last_created_at)

    @SerializedName("description")
    public String desc;

    @SerializedName("amount")
    public int amount;          // earned > 0, spent < 0

    @SerializedName("currency")
    public String currency;

    public UserWalletHistory() {
    }

    public String getCreatedDate() {
        // A missing date gives an empty string instead of handing null to the time parser.
        if (!ObjectUtil.checkNotNull(date)) {
            return "";
        }
        return TimeUtil.dateToStringLocaleFormat(TimeUtil.convertIsoToTimestamp(date), true);
    }

    /**
     * @return the amount with its sign, e.g. "+1,000" or "-500"
     */
    public String getPrice() {
        String price = StringUtils.convertNumToStringOfThousand(amount);
        // Only amounts above 0 get a "+"; 0 and spent amounts are returned as formatted.
        return amount > 0 ? "+" + price : price;
    }

    public boolean isCoin() {
        // True only when currency matches "coin" by ObjectUtil.equalsByWords.
        return ObjectUtil.equalsByWords(CURRENCY_COIN, currency);
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
