/*
 * Gson model that reads only the request_type string of a payload, so every other key is ignored
 * during deserialization.
 */
package com.dradelix.nike.data.model.socket.live.common.data;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class SocketDataLiveStreamReqType {
	public static final String TAG = "SocketDataLiveStreamReqType";

	@SerializedName("request_type")
	public String reqType;

	@Override
	public String toString() {
		return GsonUtil.objectToJsonString(this);
	}
}
