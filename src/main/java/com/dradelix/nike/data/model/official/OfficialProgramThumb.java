/*
 * Holds the horizontal and vertical thumbnail URLs of a program, read by
 * OfficialProgramVideo.getProgramThumb; either is null when its key is missing.
 */
package com.dradelix.nike.data.model.official;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class OfficialProgramThumb {

    public static final String TAG = "OfficialProgramThumb";

    @SerializedName("hor_thumbnail_url")
    private String getThumbHorizontal;
    @SerializedName("ver_thumbnail_url")
    private String getThumbVertical;

    public String getGetThumbHorizontal() {
        return getThumbHorizontal;
    }

    public String getGetThumbVertical() {
        return getThumbVertical;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

}
