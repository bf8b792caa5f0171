/*
 * Declares one quiz answer call whose path starts with a slash, so Retrofit resolves it against
 * the host root and drops any path in the base URL. The stream id travels in the sming-room-id
 * header instead of the URL.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuizAnswerFeedback;
import com.dradelix.nike.network.base.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LiveStreamContentNginxApi {

    @POST("/QuizProcess/SayAnswer")
    Call<BaseResponse<LiveQuizAnswerFeedback>> postLiveStreamContentQuizAnswer(@Header("sming-room-id") String stream_id,
                                                                               @Body JsonObject jsonObject);

}
