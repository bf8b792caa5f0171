/*
 * Gson-mapped description of one official live broadcast: stream URLs, program and schedule ids,
 * layout mode, title, language and subscriber count. It is filled either by Gson or by copying
 * from an OfficialProgramLive, whose resolved title it takes. Playback asks getMultiStreamHls for
 * a quality-specific HLS URL, which falls back to stream_url.
 */
package com.dradelix.nike.data.model.official;

import androidx.annotation.NonNull;

import com.dradelix.nike.data.model.live.media.MultiStream;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.annotations.SerializedName;

public class OfficialLiveStream {

    public static final String TAG = "OfficialLiveStream";

    /**
     * Only the horizontal value is tested, by isViewModeHorizontal; any other or null view_mode
     * counts as not horizontal.
     */
    public static final String VIEW_MODE_VERTICAL = "vertical";
    public static final String VIEW_MODE_HORIZONTAL = "horizontal";

    public static final String LANGUAGE_EN = "en";
    public static final String LANGUAGE_ES = "es";
    public static final String LANGUAGE_FR = "fr";
    public static final String LANGUAGE_PT = "pt";

    @SerializedName("program_id")
    public String programId;

    @SerializedName("schedule_id")
    public String scheduleId;

    @SerializedName("stream_url")
    public String hlsUrl;

    @SerializedName("stream_key")
    public String streamKey;

    @SerializedName("multi_stream")
    private MultiStream multiStream;

    @SerializedName("view_mode")
    public String viewMode;

    @SerializedName("title")
    public String title;

    @SerializedName("language")
    public String language;

    @SerializedName("subscribers")
    public int subscribers;

    public OfficialLiveStream() {

    }

    /**
     * References are copied, so multiStream is shared with the source; a null argument throws
     * NullPointerException at the first read.
     */
    public OfficialLiveStream(OfficialProgramLive officialProgramLive) {
        streamKey = officialProgramLive.streamKey;
        hlsUrl = officialProgramLive.hlsUrl;

        multiStream = officialProgramLive.multiStream;

        viewMode = officialProgramLive.viewMode;

        programId = officialProgramLive.programId;
        scheduleId = officialProgramLive.scheduleId;

        title = officialProgramLive.getTitle();
        language = officialProgramLive.getLanguage();

        subscribers = officialProgramLive.subscribers;
    }

    public MultiStream getMultiStream() {
        return multiStream;
    }

    /**
     * Falls back to hlsUrl when there is no multi_stream block or when ObjectUtil.checkNotNull
     * rejects what getHls returns, for example for an unknown qualityId.
     */
    public String getMultiStreamHls(String qualityId) {
        if (multiStream == null) {
            return hlsUrl;
        }
        String hls = multiStream.getHls(qualityId);

        return ObjectUtil.checkNotNull(hls) ? hls : hlsUrl;
    }

    public boolean isViewModeHorizontal() {
        return ObjectUtil.equals(viewMode, VIEW_MODE_HORIZONTAL);
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

}
