package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * Coin balance of the logged-in user.
 */
public class UserWallet {
    public static final String TAG = "UserWallet";

    @SerializedName("coin")
    public int coin;

    public UserWallet() {
    }

    /**
     * Builds a wallet from a balance known in the app rather than parsed from an answer.
     */
    public UserWallet(int coin) {
        this.coin = coin;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
