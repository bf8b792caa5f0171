package com.dradelix.nike.data.model.socket.live.common.emitcallback;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * Acknowledgement data of the socket emit "message" (args[1]) sent as a megaphone.
 */
public class SocketCallbackLiveStreamMegaphone {
	public static final String TAG = "SocketCallbackLiveStreamMegaphone";

	@SerializedName("cnt")
	public int cnt;				// megaphones the user can still send


	@Override
	public String toString() {
		return GsonUtil.objectToJsonString(this);
	}
}
