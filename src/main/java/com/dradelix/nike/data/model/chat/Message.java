/*
 * Represents a chat message that Gson maps from the user_id, name, channel, msg and format keys,
 * plus a megaphone flag that callers set. getObjPublishByMy builds the outgoing org.json payload
 * from these fields, and the megaphone variant adds "megaphone": true to that same payload.
 */
package com.dradelix.nike.data.model.chat;

import androidx.annotation.NonNull;

import com.dradelix.nike.debug.DException;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.Getter;
import lombok.Setter;

/**
 * 메시지.
 */
@SuppressWarnings("SpellCheckingInspection")
public class Message
{
	public static final String TAG = Message.class.getSimpleName();

	/**
	 * 메가폰 사용 유무
	 */
	@Setter
	private boolean isMegaPhone = false;

	/**
	 * 보낸 사용자 ID
	 */
	@Getter
	@SerializedName("user_id")
	private String senderId;

	/**
	 * 보낸 사용자 이름
	 */
	@SerializedName("name")
	@SuppressWarnings("unused")
	@Getter
	private String senderName;

	/**
	 * 스트림 ID
	 */
	@Getter
	@Setter
	@SerializedName("channel")
	private String streamId;

	/**
	 * 메시지 원문
	 */
	@SerializedName("msg")
	@Getter
	@Setter
	private String msg;

	/**
	 * 메시지 형식
	 */
	@SerializedName("format")
	private ChatFormat chatFormat;

	// constructor

	public Message() {}

	@SuppressWarnings("unused")
	public Message(String senderId, String senderName, String msg)
	{
		this.senderId = senderId;
		this.senderName = senderName;
		this.msg = msg;
	}

	/**
	 * 채팅 형식.
	 *
	 * @return 값이 없는 경우 생성해서 응답
	 */
	@NonNull
	public ChatFormat getChatFormat()
	{
		// An empty ChatFormat is created when none was parsed, so callers can query styling
		// without null checks; it is not stored back into the field.
		return chatFormat == null ? new ChatFormat() : chatFormat;
	}

	/**
	 * Android's JSONObject.put removes the key for a null value, so a null channel or msg leaves
	 * that key out. On JSONException the event goes to DException and the partly filled object is
	 * still returned.
	 */
	public JSONObject getObjPublishByMy()
	{
		JSONObject obj = new JSONObject();

		try
		{
			obj.put("channel", streamId);
			obj.put("msg", msg);

			if (ObjectUtil.checkNotNull(senderId)) obj.put("user_id", senderId);
			if (ObjectUtil.checkNotNull(senderName)) obj.put("name", senderName);
		}
		catch (JSONException exception)
		{
			DException.onTracking(TAG, "getObjPublishByMy", exception);
		}

		return obj;
	}

	public JSONObject getObjPublishByMyMegaphone()
	{
		JSONObject obj = getObjPublishByMy();
		if (obj == null) return null;

		try
		{
			obj.put("megaphone", true);
		}
		catch (JSONException exception)
		{
			DException.onTracking(TAG, "getObjPublishByMyMegaphone", exception);
		}

		return obj;
	}

	public boolean isMegaPhone()
	{
		return isMegaPhone;
	}

	@Override
	public String toString()
	{
		return GsonUtil.objectToJsonString(this);
	}
}
