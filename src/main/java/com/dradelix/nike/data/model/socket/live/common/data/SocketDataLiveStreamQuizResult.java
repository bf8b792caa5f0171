/*
 * Gson model for a quiz result payload: the ranking array becomes a list of LiveQuizResultItem in
 * received order, or null if the key is absent.
 */
package com.dradelix.nike.data.model.socket.live.common.data;

import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuizResultItem;
import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SocketDataLiveStreamQuizResult {
	public static final String TAG = "SocketDataLiveStreamQuizResult";

	@SerializedName("ranking")
	public List<LiveQuizResultItem> liveQuizResultItemList;

	@Override
	public String toString() {
		return GsonUtil.objectToJsonString(this);
	}
}
