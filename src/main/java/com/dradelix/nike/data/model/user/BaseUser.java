package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * The identity of a user as shown everywhere in the app: id, name and profile image.
 */
public class BaseUser {
    /**
     * Subclasses such as RankStreamer inherit these keys. A subclass field with the same
     * SerializedName value makes Gson throw when it serializes or parses that class.
     */
    public static final String TAG = "BaseUser";

    @SerializedName("gid")
    public String gid;          // 유저 고유 ID

    @SerializedName("name")
    public String name;         // 유저 이름

    @SerializedName("thumb")
    public String thumb;        // 유저 썸네일 주소

    /**
     * Gson uses this constructor, and any key the JSON lacks stays null.
     */
    public BaseUser() {
    }

    public BaseUser(String gid, String name, String thumb) {
        this.gid = gid;
        this.name = name;
        this.thumb = thumb;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
