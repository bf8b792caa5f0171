package com.dradelix.nike.data.model.socket.live.common.data;

import com.dradelix.nike.data.model.chat.ChatFormat;
import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * {@link com.dradelix.nike.data.model.socket.SocketMsgType#TYPE_SOCKET_CHANNEL_DATA_MEGAPHONE}
 */
public class SocketDataLiveStreamMegaphone {
	public static final String TAG = "SocketDataLiveStreamMegaphone";

	/**
	 * Stays zero when absent. isUsedCoin treats only positive values as paid.
	 */
	@SerializedName("used_coin")
	public int usedCoin;
	@SerializedName("message")
	public String message;


	/* ===============================================================================
	 * Data Info
	 * ===============================================================================
	 */
	public ChatFormat chatFormat;
	/**
	 * These display fields have no SerializedName and are set by setDisplayInfo. Gson still reads
	 * and writes them under their field names.
	 */
	public String badge;
	public String senderName;


	/**
	 * 코인을 사용하여 보낸 메가폰 메시지인지 판단. ({@link SocketDataLiveStreamMegaphone#usedCoin} 값으로 판단한다.)
	 *
	 * @return {@link SocketDataLiveStreamMegaphone#usedCoin} 값이 0 보다 큰 경우 코인을 사용함을 의미하므로 true 반환
	 */
	public boolean isUsedCoin() {
		return (usedCoin > 0) ? true : false;
	}

	public void setDisplayInfo(String badge, String sender, ChatFormat chatFormat) {
		this.badge = badge;
		this.senderName = sender;
		this.chatFormat = chatFormat;
	}

	@Override
	public String toString() {
		return GsonUtil.objectToJsonString(this);
	}
}
