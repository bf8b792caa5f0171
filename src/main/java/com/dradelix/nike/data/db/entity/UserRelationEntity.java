/*
 * Holds one cached relation to another user: that user's gid, name and thumbnail, copied from a
 * BaseUser. It also keeps following and blocked flags as integers to match the INTEGER columns of
 * the relation table. The getters and setters convert between those integers and booleans.
 */
package com.dradelix.nike.data.db.entity;

import androidx.annotation.NonNull;

import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.annotations.SerializedName;

public class UserRelationEntity {
    public static final String TAG = "UserRelationEntity";

    @SerializedName("gid")
    private String gid;
    @SerializedName("name")
    private String name;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("is_following")
    private int isFollowing;
    @SerializedName("is_blocked")
    private int isBlocked;

    public static final String TYPE_IS_FOLLOWING = "type_is_following";
    public static final String TYPE_IS_BLOCKED = "type_is_blocked";

    //--- GETTER/SETTER --------------------------------------------------------------------------
    public String getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * Any positive stored value counts as blocked, while zero and negative values read as false;
     * for example, 2 reads true and -1 reads false.
     */
    public boolean isBlocked() {
        boolean returnValue;
        if(isBlocked > 0) returnValue = true;
        else returnValue = false;

        return returnValue;
    }

    /**
     * Follows the same rule as isBlocked: only values above zero mean following.
     */
    public boolean isFollowing() {
        boolean returnVal;
        if(isFollowing > 0) returnVal = true;
        else returnVal = false;

        return returnVal;
    }

    /**
     * Writes exactly 1 or 0, so flags set through the setters stay within those two values.
     */
    public void setBlocked(boolean blocked) {
        isBlocked = blocked ? 1 : 0;
    }

    public void setFollowing(boolean following) {
        isFollowing = following ? 1 : 0;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    //--- CONSTRUCTOR ---------------------------------------------------------------------------
    public UserRelationEntity(String type, @NonNull BaseUser baseUser, boolean flag) {
        gid = baseUser.gid;
        name = baseUser.name;
        thumb = baseUser.thumb;

        // Only the flag named by type is set and the other stays 0; a type that matches neither
        // constant leaves both flags false.
        if(ObjectUtil.equals(TYPE_IS_FOLLOWING, type))
            setFollowing(flag);
        else if(ObjectUtil.equals(TYPE_IS_BLOCKED, type))
            setBlocked(flag);
    }

    /**
     * Copies the raw integers unchanged, so values other than 0 and 1 read from storage are kept
     * and then read through the greater-than-zero rule.
     */
    public UserRelationEntity(@NonNull BaseUser baseUser, int isFollowing, int isBlocked) {
        gid = baseUser.gid;
        name = baseUser.name;
        thumb = baseUser.thumb;

        this.isFollowing = isFollowing;
        this.isBlocked = isBlocked;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
