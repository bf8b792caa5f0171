/*
 * Ranking row for a user of an official program, adding points and rank to BaseUser and formatting
 * both for display.
 */
package com.dradelix.nike.data.model.official;

import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

public class OfficialProgramRankUser extends BaseUser {

    public static final String TAG = "OfficialProgramRankUser";

    @SerializedName("exp")
    public int smingPoint;

    @SerializedName("ranking")
    public int rank;

    public OfficialProgramRankUser() {
    }

    /**
     * A rank of zero or less, as when ranking is absent, shows as "-".
     */
    public String getRank() {
        return rank > 0 ? StringUtils.convertToString(rank) : "-";
    }

    /**
     * exp is formatted by StringUtils with thousands grouping and suffixed with " SP".
     */
    public String getSp() {
        return StringUtils.convertNumToStringOfThousand(smingPoint) + " SP";
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

}
