/*
 * Gson-mapped reply tag whose gid, startIndex and length fields bind to the JSON keys gid, start
 * and length; toString delegates to GsonUtil.objectToJsonString.
 */
package com.dradelix.nike.utils;

import com.google.gson.annotations.SerializedName;

/*************************************************
 *    댓글 태그
 *************************************************/

class ReplyTag {
    public static final String TAG = "ReplyTag";

    @SerializedName("gid")
    public String gid;
    @SerializedName("start")
    public int startIndex;
    @SerializedName("length")
    public int length;

    public String nickName;

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
