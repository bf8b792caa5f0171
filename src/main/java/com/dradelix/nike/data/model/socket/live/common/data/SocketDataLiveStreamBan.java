/*
 * Gson model for a ban payload that carries only the affected user's gid, read from the user_gid
 * key.
 */
package com.dradelix.nike.data.model.socket.live.common.data;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class SocketDataLiveStreamBan {
	public static final String TAG = "SocketDataLiveStreamBan";

	@SerializedName("user_gid")
	public String gid;

	@Override
	public String toString() {
		return GsonUtil.objectToJsonString(this);
	}
}
