package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.data.db.entity.UserEntity;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.annotations.SerializedName;

/**
 * Private data of the logged-in user (v1/user/profiles/private).
 */
public class UserPrivate {
    public static final String TAG = "UserPrivate";

    @SerializedName("real_name")
    public String name;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("address")
    public UserAddress userAddress;

    @SerializedName("email")
    public UserEmail emailRoot;

    public UserPrivate() {
    }

    /**
     * Builds the private data from the local user row, not from the server; fields with no stored
     * value stay null.
     */
    public UserPrivate(UserEntity entity) {
        // A null entity leaves all four fields null rather than failing.
        if (entity == null) return;

        this.name = entity.getFullName();
        this.phoneNumber = entity.getPhone();
        // address and email are stored in the DB as JSON
        if (ObjectUtil.checkNotNull(entity.getAddress())) {
            this.userAddress = GsonUtil.jsonStringToObject(entity.getAddress(), UserAddress.class);
        }
        if (ObjectUtil.checkNotNull(entity.getEmail())) {
            this.emailRoot = GsonUtil.jsonStringToObject(entity.getEmail(), UserEmail.class);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
