package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of v1/user/wallet.
 */
public class UserWalletRoot {
    public static final String TAG = "UserWalletRoot";

    /**
     * Gson leaves this null when the answer has no "wallet" object, so check it before use.
     */
    @SerializedName("wallet")
    public UserWallet userWallet;

    public UserWalletRoot() {
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
