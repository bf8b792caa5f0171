package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.data.db.entity.UserEntity;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.annotations.SerializedName;

/**
 * Profile of a user (v1/user/profiles/{gid}, v1/user/profile).
 * The own profile is also kept in the DB (tb_user_v2).
 */
public class UserProfile extends BaseUser {
    public static final String TAG = "UserProfile";

    // birth is sent as "YYYY-01-01" when only the year is known
    private static final String BIRTH_YEAR_SUFFIX = "-01-01";
    private static final int BIRTH_YEAR_LENGTH = 4;

    @SerializedName("introduction")
    private String intro;

    @SerializedName("gender")
    private String gender;

    @SerializedName("birth")
    private String birth;

    @SerializedName("follower_count")
    private int follower;

    @SerializedName("following_count")
    private int following;

    public UserProfile() {
    }

    /**
     * Copies only gid, name and thumb; intro, gender, birth and both counts keep their defaults.
     */
    public UserProfile(BaseUser baseUser) {
        if (baseUser == null) return;

        this.gid = baseUser.gid;
        this.name = baseUser.name;
        this.thumb = baseUser.thumb;
    }

    /**
     * Restores the own profile from the DB row; follower and following are not read from it and
     * stay 0.
     */
    public UserProfile(UserEntity entity) {
        if (entity == null) return;

        this.gid = entity.getGid();
        this.name = entity.getName();
        this.thumb = entity.getThumb();
        this.intro = entity.getIntro();
        this.gender = entity.getGender();
        this.birth = entity.getBirth();
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    /**
     * @return the year part of the birth date ("YYYY"), or null when unknown
     */
    public String getBirthYear() {
        // A null birth, or one shorter than 4 characters, gives null, so substring never runs past
        // the end.
        if (!ObjectUtil.checkNotNull(birth) || birth.length() < BIRTH_YEAR_LENGTH) {
            return null;
        }
        // E.g. "1990-05-12" gives "1990".
        return birth.substring(0, BIRTH_YEAR_LENGTH);
    }

    public void setBirthYear(int birthYear) {
        // Years of 0 or below are ignored and the previous birth stays; e.g. 1990 becomes
        // "1990-01-01".
        if (birthYear <= 0) return;

        this.birth = birthYear + BIRTH_YEAR_SUFFIX;
    }

    public int getFollower() {
        return follower;
    }

    public int getFollowing() {
        return following;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
