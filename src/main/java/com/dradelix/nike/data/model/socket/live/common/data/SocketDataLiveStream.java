package com.dradelix.nike.data.model.socket.live.common.data;

import com.dradelix.nike.data.model.chat.Message;
import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class SocketDataLiveStream {
	public static final String TAG = "SocketDataLiveStream";

	@SerializedName("type")
	public String type;
	/**
	 * Kept as a raw element so that any JSON shape under data is accepted. getDataJsonStr passes
	 * it on as text.
	 */
	@SerializedName("data")
	private JsonElement dataObj;
	@SerializedName("msg")
	public Message message;

	/**
	 * data 파라미터가 JsonObject 일경우 String 으로 변환하여 리턴한다.
	 *
	 * @return data 를 JsonString 으로 변환해 리턴한다.
	 */
	public String getDataJsonStr() {
		// Returns null when the data key is absent.
		if (dataObj == null)
			return null;

		return dataObj.toString();
	}

	@Override
	public String toString() {
		return GsonUtil.objectToJsonString(this);
	}
}
