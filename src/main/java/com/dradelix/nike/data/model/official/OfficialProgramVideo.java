/*
 * Video entry tied to an official program, extending Video with the program id, program title and
 * a nested thumbnail pair.
 */
package com.dradelix.nike.data.model.official;

import androidx.annotation.NonNull;

import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.TimeUtil;
import com.google.gson.annotations.SerializedName;

public class OfficialProgramVideo extends Video {

    public static final String TAG = "OfficialProgramVideo";

    @SerializedName("pid")
    private String pid;

    @SerializedName("program_title")
    private String programTitle;

    @SerializedName("program_thumbnail")
    private OfficialProgramThumb officialProgramThumb;

    public OfficialProgramVideo() {

    }

    /**
     * Sets the inherited vid alongside pid; every other field keeps its default.
     */
    public OfficialProgramVideo(String vid, String pid) {
        this.vid = vid;
        this.pid = pid;
    }

    public String getDate() {
        return TimeUtil.dateToStringLocaleFormat(getCreateAt(), false);
    }

    public String getProgramId() {
        return pid;
    }

    /**
     * Without a program_thumbnail block the video's own inherited thumb is used; with one, true
     * selects vertical and false horizontal, and a missing URL inside the block yields null
     * instead of falling back.
     */
    public String getProgramThumb(boolean mode) {
        if (officialProgramThumb == null) {
            return thumb;
        }
        return (mode) ? officialProgramThumb.getGetThumbVertical() : officialProgramThumb.getGetThumbHorizontal();
    }

    public String getProgramTitle() {
        return programTitle;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

}
