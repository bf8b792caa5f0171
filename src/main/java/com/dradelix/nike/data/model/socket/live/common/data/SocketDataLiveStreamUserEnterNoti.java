/*
 * Gson model for a user-enter notice carrying the entering user's gid and username; the fields are
 * private, so code reads and changes them through the getters and setters.
 */
package com.dradelix.nike.data.model.socket.live.common.data;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * cmdType = user_enter_noti.
 */
public class SocketDataLiveStreamUserEnterNoti {
	public static final String TAG = "SocketDataLiveStreamUserEnterNoti";


	@SerializedName("gid")
	private String gid;
	/**
	 * This is mapped from the lowercase username key, not from userName.
	 */
	@SerializedName("username")
	private String userName;

	public String getGid() {
		return gid;
	}

	public String getUserName() {
		return userName;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@NonNull
	@Override
	public String toString() {
		return GsonUtil.objectToJsonString(this);
	}
}
