package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;

/**
 * Rank of a user. Only used as a type (ObjectUtil.checkNotNull(UserRank)).
 */
public class UserRank {
    public static final String TAG = "UserRank";

    /**
     * Has no fields, so any answer parses to an empty object.
     */
    public UserRank() {
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
