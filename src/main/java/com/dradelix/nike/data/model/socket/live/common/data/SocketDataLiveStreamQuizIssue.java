/*
 * Gson wrapper whose only content is the LiveQuiz under the quiz key, null when the payload lacks
 * it; toString re-serializes it via GsonUtil.
 */
package com.dradelix.nike.data.model.socket.live.common.data;

import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuiz;
import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class SocketDataLiveStreamQuizIssue {
	public static final String TAG = "SocketDataLiveStreamQuizIssue";

	@SerializedName("quiz")
	public LiveQuiz liveQuiz;

	@Override
	public String toString() {
		return GsonUtil.objectToJsonString(this);
	}

}
