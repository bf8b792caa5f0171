/*
 * Gson model that reads only the type string of a payload and ignores all other keys; toString
 * re-serializes it through GsonUtil.
 */
package com.dradelix.nike.data.model.socket.live.common.data;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class SocketDataLiveStreamType {
	public static final String TAG = SocketDataLiveStreamReqType.class.getSimpleName();

	@SerializedName("type")
	public String type;

	@Override
	public String toString() {
		return GsonUtil.objectToJsonString(this);
	}
}
