/*
 * Gson model for a guest payload holding the target user type, the numeric guest request id and
 * the host value; a missing id stays 0.
 */
package com.dradelix.nike.data.model.socket.live.common.data;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class SocketDataLiveStreamGuest {
	public static final String TAG = "SocketDataLiveStreamGuest";

	@SerializedName("target_user_type")
	public String targetType;
	@SerializedName("guest_request_id")
	public long requestId;
	@SerializedName("host")
	public String host;

	@Override
	public String toString() {
		return GsonUtil.objectToJsonString(this);
	}
}
