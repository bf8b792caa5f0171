package com.dradelix.nike.data.model.socket.live.common.emitcallback;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * Acknowledgement data of the socket emit "join" (args[1]) on a normal live stream.
 */
public class SocketCallbackJoin {
	public static final String TAG = "SocketCallbackJoin";

	@SerializedName("megaphone")
	public int megaphone;		// megaphones the user can still send


	@Override
	public String toString() {
		return GsonUtil.objectToJsonString(this);
	}
}
