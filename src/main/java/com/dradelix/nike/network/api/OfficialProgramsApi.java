/*
 * Declares Retrofit GET calls for official programs: a paged, filtered program list, one program
 * by pid, its paged videos and a single video, the main schedule, popular videos, and a paged rank
 * list per program. Path ids are URL-encoded into segments, and paging goes through page and size
 * query values.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.official.OfficialProgram;
import com.dradelix.nike.data.model.official.OfficialProgramLive;
import com.dradelix.nike.data.model.official.OfficialProgramRankUserRoot;
import com.dradelix.nike.data.model.official.OfficialProgramVideo;
import com.dradelix.nike.network.base.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OfficialProgramsApi {

    @GET("v1/official/program")
    Call<BaseResponse<BaseList<OfficialProgram>>> getOfficialPrograms(@Query("page") int page,
                                                                      @Query("size") int size,
                                                                      @Query("filter") String filter);

    @GET("v1/official/program/{pid}")
    Call<BaseResponse<OfficialProgram>> getOfficialProgram(@Path("pid") String pid);

    /**
     * pid fills the path and page and size are appended in parameter order, so pid p1, page 1 and
     * size 20 give the relative URL v1/official/program_vod/p1?page=1&size=20.
     */
    @GET("v1/official/program_vod/{pid}")
    Call<BaseResponse<BaseList<OfficialProgramVideo>>> getOfficialProgramVideos(@Path("pid") String pid,
                                                                                @Query("page") int page,
                                                                                @Query("size") int size);

    /**
     * Both ids are path segments, so a single video resolves to
     * v1/official/program_vod/{pid}/{vid} with no query string.
     */
    @GET("v1/official/program_vod/{pid}/{vid}")
    Call<BaseResponse<OfficialProgramVideo>> getOfficialProgramVideo(@Path("pid") String pid,
                                                                     @Path("vid") String vid);

    @GET("v1/official/schedule")
    Call<BaseResponse<BaseList<OfficialProgramLive>>> getOfficialProgramMainSchedules();

    @GET("v1/official/pop-vod")
    Call<BaseResponse<BaseList<OfficialProgramVideo>>> getOfficialProgramPopVideos(@Query("page") int page,
                                                                                @Query("size") int size);

    /**
     * The rank list sits under the program's own path and is parsed into
     * OfficialProgramRankUserRoot rather than a BaseList.
     */
    @GET("v1/official/program/{pid}/rank")
    Call<BaseResponse<OfficialProgramRankUserRoot>> getOfficialProgramRankUsers(@Path("pid") String pid,
                                                                                @Query("page") int page,
                                                                                @Query("size") int size);

}
