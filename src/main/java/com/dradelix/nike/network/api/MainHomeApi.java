/*
 * Declares Retrofit GET calls for main-page data: top streamers limited by size, the section
 * groups, and the sections of one group.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.mainhome.MainSection;
import com.dradelix.nike.data.model.mainhome.MainSectionGroup;
import com.dradelix.nike.data.model.user.RankStreamer;
import com.dradelix.nike.network.base.BaseResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MainHomeApi {

    @GET("v1/main/topstreamer")
    Call<BaseResponse<BaseList<RankStreamer>>> getRankStreamers(@Query("size") int size);

    @GET("v1/main/group")
    Call<BaseResponse<List<MainSectionGroup>>> getSectionGroups();

    /**
     * Both ints replace path segments, so group 2, section 5 is fetched as v1/main/section/2/5
     * with no query string.
     */
    @GET("v1/main/section/{group_number}/{section_number}")
    Call<BaseResponse<BaseList<MainSection>>> getSections(@Path("group_number") int group_number,
                                                          @Path("section_number") int section_number);
}
