package com.dradelix.nike.data.model.socket.live.official;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * Viewer count of an official live stream: the "join" acknowledgement and the "subscriberCount" event.
 */
public class SocketOfficialSubscribers {
	public static final String TAG = "SocketOfficialSubscribers";

	@SerializedName("viewer")
	public int viewer;


	@Override
	public String toString() {
		return GsonUtil.objectToJsonString(this);
	}
}
