/*
 * Extends Message with gift data that Gson reads: badge, quantity, item id and thumbnail, and
 * sender name and thumbnail.
 */
package com.dradelix.nike.data.model.chat;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.annotations.SerializedName;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class MessageGift extends Message
{
	public static final String TAG = MessageGift.class.getSimpleName();

	public static final String ITEM_GEM = "gem";

	/**
	 * 뱃지 정보
	 */
	@SuppressWarnings("unused")
	@SerializedName("badge")
	private String badge;

	/**
	 * 수량
	 */
	@SerializedName("quantity")
	private int count;

	/**
	 * 아이템 Id
	 */
	@SerializedName("item_id")
	private String itemId;

	/**
	 * 아이템 섬네일
	 */
	@SerializedName("item_thumb")
	private String itemThumb;

	/**
	 * Hides Message.senderName, which maps "name", so getSenderName on a gift returns the
	 * "sender_name" value; it has no setter.
	 */
	@Setter(AccessLevel.NONE)
	@SerializedName("sender_name")
	private String senderName;

	/**
	 * 선물한 사용자 섬네일
	 */
	@SerializedName("sender_thumb")
	private String senderThumb;

	/**
	 * Exact comparison with "gem", so variants such as "Gem" do not count.
	 */
	public boolean isGem()
	{
		return ObjectUtil.equals(ITEM_GEM, itemId);
	}

	@Override
	public String toString()
	{
		return GsonUtil.objectToJsonString(this);
	}
}
