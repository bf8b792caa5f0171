package com.dradelix.nike.data.model.socket.live.common.data;

import androidx.annotation.NonNull;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SocketDataLiveStreamRestrictOfRegion {
    private static final String TAG = "SocketDataLiveStreamRestrictOfRegion";


    /**
     * 스트리밍 미디어 재생 제한 사유
     */
    public static final String STREAMING_BLOCKED_BY_STREAMER = "by_streamer";
    public static final String STREAMING_BLOCKED_BY_VIDEO = "by_vod";


    /**
     * Expected to hold STREAMING_BLOCKED_BY_STREAMER or STREAMING_BLOCKED_BY_VIDEO.
     */
    @SerializedName("type")
    public String reasonType;
    @SerializedName("restrict_geo_lo")
    public List<String> restrictGeoList;
    @SerializedName("end_date")
    public String endDate;



    /**
     * 국가 ISO2 Code 로 스트리밍을 막을 단위(국가) 목록과 비교하여 현재 스트리밍 이용 가능 유무를 판단
     *
     * @return 스트리밍 제한 국가와 일치하여 스트리밍 제한이면 true
     */
    public boolean isRestrictGeo() {
        // When the list fails the not-null check, no region is restricted.
        if(!ObjectUtil.checkNotNull(restrictGeoList))
            return false;

        String countryIso2 = DConfig.getAppInfo().getCountryIso();

        for(String code : restrictGeoList){
            // Compares the device country code from DConfig using equalsByWords. The first match
            // ends the loop.
            if(ObjectUtil.equalsByWords(countryIso2, code))
                return true;
        }

        return false;
    }

    /**
     * @return 스트리밍이 재생되지 않는 제한 시간을 LONG 타입으로 반환
     */
    public long getEndMs() {
        // endDate is an ISO date string, converted here to a millisecond timestamp.
        return TimeUtil.convertIsoToTimestamp(endDate);
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
