/*
 * Holds one official quiz result as Gson parses it: the prize amount and its unit type, the
 * winners' ids and user records, and the show id. getPriceStr joins the formatted amount to the
 * unit label that getType picks. isIamWinner checks the signed-in user's gid from UserService
 * against the winner ids.
 */
package com.dradelix.nike.data.model.live.livestream.quiz.official;

import android.content.Context;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfficialQuizRankResult {
    public static final String TAG = "OfficialQuizRankResult";

    public static final String PRICE_TYPE_COIN = "coin";
    public static final String PRICE_TYPE_SP = "sming_point";

    @SerializedName("price")
    public String price;
    @SerializedName("price_type")
    public String priceType;
    @SerializedName("winner")
    public List<String> winnerList;
    @SerializedName("sid")
    public String quizShowId;
    @SerializedName("winner_data")
    public List<BaseUser> winnerDataList;

    /**
     * Parses price to a number, formats it with StringUtils, then appends the getType label
     * directly with no space.
     */
    public String getPriceStr(Context context){
        return StringUtils.convertNumToStringOfThousand(StringUtils.convertStringToNum(price)) + this.getType(context);
    }

    public String getType(Context context){
        if(context == null){
            return null;
        }

        if(ObjectUtil.equals(PRICE_TYPE_COIN, priceType)){
            return context.getString(R.string.coins);
        }else if(ObjectUtil.equals(PRICE_TYPE_SP, priceType)){
            return context.getString(R.string.define_sming_point);
        }
        return null;

    }

    /**
     * Walks winnerList in order and stops at the first id equal to the current UserService gid.
     * Returns false when context is null or winnerList fails ObjectUtil.checkNotNull.
     */
    public boolean isIamWinner(Context context){
        if(context == null || !ObjectUtil.checkNotNull(winnerList)){
            return false;
        }

        for (String gid: winnerList) {
            if(ObjectUtil.equals(gid, UserService.getInstance(context).getGid())){
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
